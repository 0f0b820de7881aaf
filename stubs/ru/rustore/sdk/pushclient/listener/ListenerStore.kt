// Stand-in for RuStore push's ListenerStore (not served): the store of new-token listeners; the app registers none.
package ru.rustore.sdk.pushclient.listener

class ListenerStore internal constructor()
