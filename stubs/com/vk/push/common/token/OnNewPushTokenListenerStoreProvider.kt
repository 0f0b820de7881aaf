// Stand-in for the VK push SDK's OnNewPushTokenListenerStoreProvider (not served): gives the store of new-token listeners.
package com.vk.push.common.token

import ru.rustore.sdk.pushclient.listener.ListenerStore

interface OnNewPushTokenListenerStoreProvider {
    fun getListenerStore(): ListenerStore
}
