// Stand-in for the VK push SDK's client id types (not served): the id an app gives to go with its token requests.
package com.vk.push.common.clientid

class ClientId(val id: String)

interface ClientIdCallback {
    fun getClientId(): ClientId?
}
