// Stand-in for the VK push SDK's PushInterceptorStoreProvider (not served): a marker the push client carries; no interceptors here.
package com.vk.push.common.messaging.interceptor

interface PushInterceptorStoreProvider
