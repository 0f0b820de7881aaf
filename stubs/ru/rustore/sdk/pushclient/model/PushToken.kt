// Stand-in for RuStore push's PushToken model (not served): a push token as the token API gives it.
package ru.rustore.sdk.pushclient.model

class PushToken(val value: String)
