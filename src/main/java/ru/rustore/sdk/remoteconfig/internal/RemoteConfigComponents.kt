/*
 * Wires the remote config SDK's object graph from the constructor arguments, creating each part
 * lazily on first access and reusing it afterwards. Reading remoteConfigClient pulls in
 * clientImpl, whose updateBehaviour branch decides which other parts get built: the Actual client
 * needs the session controller and update scheduler, Default needs the cached loader and session
 * manager, and Snapshot needs the cached loader and request executor. Several parts, such as
 * fileStorage, jsonSerializer and configRepository, are shared by more than one consumer. The
 * companion keeps one instance in a volatile field.
 */
package ru.rustore.sdk.remoteconfig.internal

import android.content.Context
import ru.rustore.sdk.metrics.MetricsClient
import ru.rustore.sdk.metrics.internal.X
import ru.rustore.sdk.remoteconfig.ConfigRequestParameterProvider
import ru.rustore.sdk.remoteconfig.RemoteConfigClient
import ru.rustore.sdk.remoteconfig.RemoteConfigClientEventListener
import ru.rustore.sdk.remoteconfig.UpdateBehaviour

internal class RemoteConfigComponents(
    private val context: Context,
    private val projectId: String,
    private val settings: RemoteConfigSettings,
    private val updateBehaviour: UpdateBehaviour,
    private val requestParameterProvider: ConfigRequestParameterProvider,
    private val sdkConfig: SdkConfig,
) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build one client and
     * one delegate.
     */
    val remoteConfigClient: RemoteConfigClient by lazy { RemoteConfigClient(clientImpl) }

    private val clientImpl: RemoteConfigClientDelegate by lazy {
        // Every branch shares appInfoProvider, eventHandler, metricsSender and configStorage; the
        // Default client receives metricsSender under the parameter name metricsReporter, not the
        // metricsReporter property.
        when (updateBehaviour) {
            is UpdateBehaviour.Actual -> ActualRemoteConfigClient(
                appInfoProvider = appInfoProvider,
                sessionController = sessionController,
                eventHandler = eventHandler,
                metricsSender = metricsSender,
                configStorage = configStorage,
            )

            is UpdateBehaviour.Default -> DefaultRemoteConfigClient(
                appInfoProvider = appInfoProvider,
                configRepository = configLoader,
                configStorage = configStorage,
                sessionManager = sessionManager,
                eventHandler = eventHandler,
                metricsReporter = metricsSender,
            )

            is UpdateBehaviour.Snapshot -> SnapshotRemoteConfigClient(
                appInfoProvider = appInfoProvider,
                configRepository = configLoader,
                eventHandler = eventHandler,
                requestExecutor = requestExecutor,
                configStorage = configStorage,
                metricsSender = metricsSender,
            )
        }
    }

    private val configLoader: ConfigLoader by lazy {
        when (updateBehaviour) {
            is UpdateBehaviour.Actual -> ActualConfigLoader()
            is UpdateBehaviour.Default -> CachedConfigLoader(
                mapper = jsonMapper,
                configManager = configManager,
                persistableConfigStore = configStore,
                timeProvider = timeProvider,
                updateTimeoutMillis = updateBehaviour.maxAgeMillis,
            )

            // A snapshot is never refreshed by age, so no timeout is passed.
            is UpdateBehaviour.Snapshot -> CachedConfigLoader(
                mapper = jsonMapper,
                configManager = configManager,
                persistableConfigStore = configStore,
                timeProvider = timeProvider,
                updateTimeoutMillis = 0L,
            )
        }
    }

    /**
     * Built once from the application context and used only by metricsReporter.
     */
    private val metricsClient: MetricsClient by lazy {
        X.c.a(context).b
    }

    private val metricsReporter: MetricsReporter by lazy {
        MetricsReporter(
            mapper = MetricsEventMapper(),
            metricsClient = metricsClient,
        )
    }

    /**
     * metricsSender combines metricsReporter with httpClient and is the one metrics entry passed
     * to every client variant.
     */
    private val metricsSender: MetricsSender by lazy {
        MetricsSender(
            metricsReporter = metricsReporter,
            httpClient = httpClient,
        )
    }

    private val httpClient: RemoteConfigHttpClient by lazy {
        RemoteConfigHttpClient(
            connectionFactory = HttpConnectionFactory(),
            responseParser = HttpResponseParser(),
            createRequestEncoder = HttpRequestEncoder(),
        )
    }

    /**
     * One listener built from sdkConfig receives the events of whichever client is created.
     */
    private val eventHandler: RemoteConfigClientEventListener by lazy {
        ConfigEventHandler(
            sdkConfig = sdkConfig,
        )
    }

    /**
     * configStorage stacks CryptoManager over an EncryptedDataSource that writes through
     * SecureStorage on the context; all three clients share it.
     */
    private val configStorage: ConfigStorage by lazy {
        ConfigStorage(
            cryptoManager = CryptoManager(keySources = CryptoKeySource()),
            encryptedDataSource = EncryptedDataSource(
                storage = SecureStorage(context = context),
                mapper = EncryptedDataMapper(),
            ),
        )
    }

    /**
     * Used only by the Actual client; it reaches configRepository through updateScheduler.
     */
    private val sessionController: SessionController by lazy {
        SessionController(
            updateScheduler = updateScheduler,
        )
    }

    /**
     * Used only by the Default client, persisting through the shared fileStorage.
     */
    private val sessionManager: SessionManager by lazy {
        SessionManager(
            persistenceLayer = persistenceLayer,
        )
    }

    private val persistenceLayer: PersistenceLayer by lazy {
        PersistenceLayer(
            persistentStorage = fileStorage,
            mapper = PersistenceMapper(),
        )
    }

    private val timeProvider: TimeProvider by lazy {
        TimeProvider(
            timeProvider = SystemTimeSource(),
        )
    }

    /**
     * This is the Snapshot-only path: requestExecutor reads through remoteConfigStore, which
     * combines configDataSource, fileStorage and a new RemoteConfigDataSource.
     */
    private val requestExecutor: RequestExecutor by lazy {
        RequestExecutor(
            remoteConfigStore = remoteConfigStore,
        )
    }

    private val remoteConfigStore: RemoteConfigStore by lazy {
        RemoteConfigStore(
            configDataSource = configDataSource,
            fileStorage = fileStorage,
            remoteConfigDataSource = RemoteConfigDataSource(),
        )
    }

    private val appInfoProvider: AppInfoProvider by lazy {
        AppInfoProvider(
            context = context,
        )
    }

    private val responseParser: ConfigResponseParser by lazy {
        ConfigResponseParser()
    }

    /**
     * The single network-backed repository, fed by projectId, settings and
     * requestParameterProvider, is shared by configManager and updateScheduler so both hit the
     * same source.
     */
    private val configRepository: ConfigRepository by lazy {
        ConfigRepository(
            mapper = ConfigMapper(),
            remoteConfigDataSource = RemoteConfigNetworkSource(
                projectId = projectId,
                settings = settings,
                requestParameterProvider = requestParameterProvider,
                responseParser = responseParser,
            ),
        )
    }

    private val configManager: ConfigManager by lazy {
        ConfigManager(
            configRepository = configRepository,
            parser = parser,
            domainMapper = DomainMapper(),
        )
    }

    /**
     * Keeps its files in a separate ACTUAL_CONFIG_CACHE_DIR directory with its own
     * CacheDirProvider and DomainMapper, apart from persistableCacheDir.
     */
    private val updateScheduler: UpdateScheduler by lazy {
        UpdateScheduler(
            configProviderFactory = ConfigProviderFactory(
                cacheDirProvider = CacheDirProvider(
                    dirName = "ACTUAL_CONFIG_CACHE_DIR",
                    context = context,
                ),
                serializer = ConfigFileSerializer(),
            ),
            configRepository = configRepository,
            domainMapper = DomainMapper(),
            eventHandlerFactory = EventHandlerFactory(),
        )
    }

    /**
     * Both CachedConfigLoader variants receive this store as persistableConfigStore.
     */
    private val configStore: ConfigStore by lazy {
        ConfigStore(
            persistentStorage = fileStorage,
            jsonSerializer = jsonSerializer,
            signatureVerifier = signatureVerifier,
            configIntegrityChecker = configValidator,
        )
    }

    /**
     * fileStorage is shared by persistenceLayer, remoteConfigStore and configStore, so all three
     * use the PERSISTABLE_CONFIG_CACHE_DIR directory.
     */
    private val fileStorage: FileStorage by lazy {
        FileStorage(
            dirProvider = persistableCacheDir,
            streamFacade = StreamFacade(),
        )
    }

    private val persistableCacheDir: CacheDirProvider by lazy {
        CacheDirProvider(
            dirName = "PERSISTABLE_CONFIG_CACHE_DIR",
            context = context,
        )
    }

    /**
     * Shared by configStore and jsonMapper, so both use one serializer instance.
     */
    private val jsonSerializer: JsonSerializer by lazy {
        JsonSerializer()
    }

    private val signatureVerifier: SignatureVerifier by lazy {
        SignatureVerifier()
    }

    private val configValidator: ConfigValidator by lazy {
        ConfigValidator()
    }

    private val jsonMapper: JsonMapper by lazy {
        JsonMapper(jsonSerializer = jsonSerializer)
    }

    private val parser: ConfigParser by lazy {
        ConfigParser()
    }

    private val configDataSource: ConfigDataSource by lazy {
        ConfigDataSource()
    }

    companion object {
        @Volatile
        internal var instance: RemoteConfigComponents? = null
    }
}
