// Stand-in for RuStore remote config (ru.rustore.sdk:remoteconfig, not served): answers from the app's defaults XML and local overrides.
package ru.rustore.sdk.remoteconfig

import android.content.Context
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.core.tasks.TaskHelper

class AppId(val value: String)

class ConfigRequestParameter(val value: String?, val name: String?)

interface ConfigRequestParameterProvider {
    fun getConfigRequestParameter(): ConfigRequestParameter
}

sealed class UpdateBehaviour {
    /** The config is read afresh on each request. */
    object Actual : UpdateBehaviour()
}

class RemoteConfig(val data: Map<String, String>) {
    fun getString(key: String): String = data[key] ?: ""
}

class RemoteConfigClientBuilder(private val appId: AppId, private val context: Context) {
    private var parameterProvider: ConfigRequestParameterProvider? = null
    private var deviceId: String? = null
    private var appVersion: String? = null
    private var updateBehaviour: UpdateBehaviour = UpdateBehaviour.Actual

    fun setConfigRequestParameterProvider(provider: ConfigRequestParameterProvider) = apply { parameterProvider = provider }

    fun setDeviceId(deviceId: String) = apply { this.deviceId = deviceId }

    fun setAppVersion(appVersion: String) = apply { this.appVersion = appVersion }

    fun setUpdateBehaviour(updateBehaviour: UpdateBehaviour) = apply { this.updateBehaviour = updateBehaviour }

    fun build() = RemoteConfigClient(appId, context.applicationContext, parameterProvider, deviceId, appVersion, updateBehaviour)
}

/**
 * The config is the app's defaults (res/xml/remote_config_defaults) with the local overrides put over them:
 * the string entries of the app's SharedPreferences file [OVERRIDES] and of the JSON object in the system
 * property [OVERRIDES] (filled by whoever stands in for the remote side, e.g. the start or a test, the
 * property before the app starts).
 */
class RemoteConfigClient internal constructor(
    val appId: AppId,
    private val context: Context,
    val parameterProvider: ConfigRequestParameterProvider?,
    val deviceId: String?,
    val appVersion: String?,
    val updateBehaviour: UpdateBehaviour,
) {
    /** Makes this the client that [instance] gives. */
    fun init(): Task<Unit> {
        instance = this
        return TaskHelper.succeeded(Unit)
    }

    fun getRemoteConfig(): Task<RemoteConfig> {
        val values = LinkedHashMap<String, String>()
        val defaults = context.resources.getIdentifier("remote_config_defaults", "xml", context.packageName)
        if (defaults != 0) values.putAll(DefaultsXmlParser.getDefaultsFromXml(context, defaults))
        context.getSharedPreferences(OVERRIDES, Context.MODE_PRIVATE).all.forEach { (key, value) ->
            if (value is String) values[key] = value
        }
        System.getProperty(OVERRIDES)?.let { org.json.JSONObject(it) }?.let { json ->
            json.keys().forEach { key -> values[key] = json.getString(key) }
        }
        // the config asked for: the one of the request parameter's value (the app's language)
        parameterProvider?.getConfigRequestParameter()?.value?.takeIf { it.isNotEmpty() }?.let { values["locale"] = it }
        return TaskHelper.succeeded(RemoteConfig(values))
    }

    companion object {
        const val OVERRIDES = "rustore_remote_config_overrides"

        @Volatile
        var instance: RemoteConfigClient? = null
            private set
    }
}
