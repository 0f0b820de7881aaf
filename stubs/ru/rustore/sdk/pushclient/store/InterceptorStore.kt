// Stand-in for RuStore push's InterceptorStore (not served): the store of push interceptors; the app registers none.
package ru.rustore.sdk.pushclient.store

class InterceptorStore internal constructor()
