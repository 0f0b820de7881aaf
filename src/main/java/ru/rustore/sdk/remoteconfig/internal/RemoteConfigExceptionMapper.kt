/*
 * Converts any Throwable into a RemoteConfigException, returning one that already is of that type
 * unchanged and wrapping anything else in RemoteConfigCommonException.
 */
package ru.rustore.sdk.remoteconfig.internal

import ru.rustore.sdk.remoteconfig.RemoteConfigException

internal object RemoteConfigExceptionMapper : Function1<Throwable, RemoteConfigException> {
    override fun invoke(error: Throwable): RemoteConfigException {
        return error as? RemoteConfigException
            ?: RemoteConfigException.RemoteConfigCommonException(error)
    }
}
