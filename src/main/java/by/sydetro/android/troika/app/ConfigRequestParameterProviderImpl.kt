package by.sydetro.android.troika.app

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import ru.rustore.sdk.remoteconfig.ConfigRequestParameter
import ru.rustore.sdk.remoteconfig.ConfigRequestParameterProvider

class ConfigRequestParameterProviderImpl : ConfigRequestParameterProvider {
    override fun getConfigRequestParameter(): ConfigRequestParameter {
        // Built on every call, so each request reads the current
        // TroikaSDKHelper.currentLocale.
        return ConfigRequestParameter(
            TroikaSDKHelper.currentLocale,
            "troikaUser"
        )
    }
}
