/*
 * Starts the game client in two stages: GameInitialization.init registers core services, the
 * handler threads and the Redux store on the calling thread, then hands the rest to one background
 * thread. That thread resolves data-center settings and starts the bundles through initBundles. It
 * then wires resource-loading progress and errors into Redux, optionally plays the tutorial, and
 * finally calls connectToCluster. Services are shared through the OSGi registry, and Redux is
 * reached through the ReduxToModelGateway service, so a step can only look up what an earlier step
 * registered. The cluster controller is kept in a top-level variable once connectToCluster builds
 * it.
 */
package com.obraro.mobile

import alternativa.ServiceDelegate
import alternativa.audio.AudioActivator
import alternativa.client.AlternativaClientActivator
import alternativa.client.AlternativaClientAndroidActivator
import alternativa.client.connection.ClusterConnectionController
import alternativa.client.connection.ClusterConnectionControllerListener
import alternativa.client.connection.ServerSelector
import alternativa.client.connection.balancer.ServerSelectorBalancerImpl
import alternativa.client.connection.balancer.ServerSelectorSimpleImpl
import alternativa.client.connection.server.ServerConnector
import alternativa.client.connection.server.ServerConnectorImpl
import alternativa.client.connection.server.StartUpByPushData
import alternativa.handler.PlatformHandler
import alternativa.init.BattlefieldModelActivator
import alternativa.init.playTutorial
import alternativa.init.shouldPlayTutorial
import alternativa.locale.TimeUnitService
import alternativa.locale.createTimeUnitService
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.locale.LocalizationServiceImpl
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceImpl
import alternativa.osgi.service.storage.getSharedPreferences
import alternativa.protocol.osgi.AlternativaProtocolActivator
import alternativa.resources.ResourcesAndroidActivator
import alternativa.resources.resource.ResourceLoaderService
import alternativa.utils.FirebaseTopicMessaging

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import com.minofen.redux.model.ReduxToModelGateway

import java.net.URL
import java.util.Locale
import kotlin.concurrent.thread

import kotlinx.coroutines.runBlocking

import osgi.PlatformCommonsModelsBaseKtActivator
import osgi.PlatformResourceModelsBaseKtActivator
import osgi.PlatformSocialNetworkModelsBaseKtActivator
import osgi.PlatformSpacesModelsBaseKtActivator
import osgi.TanksBattleSelectModelsBaseKtActivator
import osgi.TanksBattleServiceModelsBaseKtActivator
import osgi.TanksBattlefieldModelsBaseKtActivator
import osgi.TanksChatModelsBaseKtActivator
import osgi.TanksClansModelsBaseKtActivator
import osgi.TanksCommonsModelsBaseKtActivator
import osgi.TanksEntranceModelsBaseKtActivator
import osgi.TanksGarageModelsBaseKtActivator
import osgi.TanksPanelModelsBaseKtActivator
import osgi.TanksPartnersModelsBaseKtActivator
import osgi.TanksResourcesModelsBaseKtActivator
import osgi.TanksServicesModelsBaseKtActivator
import osgi.TanksUsersModelsBaseKtActivator

import platform.loading.init.AlternativaSpacesModelsStart

import projects.tanks.android.sdk.impl.ChinaSDKService
import projects.tanks.clients.html5.libraries.tanksservices.TanksServiceActivator
import projects.tanks.resources.osgi.TanksResourcesActivator

import tanks.client.html5.mobile.hud.BattlefieldHUDMobileActivator
import tanks.client.lobby.models.LobbyModelsActivator
import tanks.client.lobby.redux.LobbyReduxAndroidActivator
import tanks.client.lobby.redux.entrance.EntranceHashStorage
import tanks.client.lobby.redux.metrics.StatisticsSender
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.settings.DeveloperSettings
import tanks.client.lobby.redux.settings.DeveloperSettingsAction
import tanks.client.lobby.redux.system.LoadingActions
import tanks.client.lobby.redux.system.SystemActions

const val LAST_RUN_TIMESTAMP_KEY = "LAST_RUN_TIMESTAMP"
const val FIRST_RUN_TIMESTAMP_KEY = "FIRST_RUN_TIMESTAMP"

/**
 * Assigned only by connectToCluster, which runs last on the init background thread; reading it
 * earlier throws UninitializedPropertyAccessException.
 */
lateinit var clusterController: ClusterConnectionController

@Suppress("NOTHING_TO_INLINE")
inline fun registerHandlers(gi: OSGi) {
    gi.registerService(PlatformHandler::class, PlatformHandler(Handler(Looper.getMainLooper())), "ui")

    val spacesHandler = HandlerThread("SpacesHandler")
    // start() must come before .looper is read: a HandlerThread creates its Looper only once it is
    // running, and getLooper waits for that.
    spacesHandler.start()
    gi.registerService(PlatformHandler::class, PlatformHandler(Handler(spacesHandler.looper)), "spaces")

    val audioHandler = HandlerThread("AudioHandler")
    audioHandler.start()
    gi.registerService(PlatformHandler::class, PlatformHandler(Handler(audioHandler.looper)), "audio")
}

/**
 * Called from the init background thread once the data-center settings are known; resourcesUrl
 * reaches only ResourcesAndroidActivator. Activators that take the OSGi instance start first, then
 * the parameterless model activators, then the lobby, battlefield and service activators, with the
 * spaces and SDK hooks last.
 */
fun initBundles(
        osgiInstance: OSGi,
        application: Application,
        resourcesUrl: String
) {
    AlternativaProtocolActivator().start(osgiInstance)
    AlternativaClientActivator().start(osgiInstance)
    AlternativaClientAndroidActivator().start(osgiInstance)
    ResourcesAndroidActivator(resourcesUrl).start(osgiInstance)
    AudioActivator().start(osgiInstance)

    PlatformSpacesModelsBaseKtActivator().start()
    PlatformSocialNetworkModelsBaseKtActivator().start()
    PlatformCommonsModelsBaseKtActivator().start()
    PlatformResourceModelsBaseKtActivator().start()
    TanksResourcesModelsBaseKtActivator().start()
    TanksBattlefieldModelsBaseKtActivator().start()
    TanksBattleSelectModelsBaseKtActivator().start()
    TanksBattleServiceModelsBaseKtActivator().start()
    TanksChatModelsBaseKtActivator().start()
    TanksClansModelsBaseKtActivator().start()
    TanksCommonsModelsBaseKtActivator().start()
    TanksEntranceModelsBaseKtActivator().start()
    TanksGarageModelsBaseKtActivator().start()
    TanksPanelModelsBaseKtActivator().start()
    TanksPartnersModelsBaseKtActivator().start()
    TanksServicesModelsBaseKtActivator().start()
    TanksUsersModelsBaseKtActivator().start()

    TanksResourcesActivator().start(osgiInstance)
    LobbyModelsActivator(application.applicationContext).start(osgiInstance)
    BattlefieldModelActivator().start(osgiInstance)
    BattlefieldHUDMobileActivator().start(osgiInstance)
    TanksServiceActivator().start(osgiInstance)

    AlternativaSpacesModelsStart()
    ChinaSDKService.onBundlesInit()
}

/**
 * Builds the server selector and connector from the data-center settings and registers the
 * connector. It turns every controller callback into a Redux dispatch, stores the controller in
 * clusterController and starts it from the calling thread.
 */
fun connectToCluster(
        osgiInstance: OSGi,
        application: Application,
        dataCenter: DataCenterInformation
) {
    val balancerUrl = dataCenter.balancer
    val balancerQueryParams = dataCenter.config

    // A blank balancer means no balancer lookup. Otherwise the selector gets a lambda that opens
    // the config stream itself; for example, balancer B becomes B?rnd=0.731…, with a new random
    // value on each call.
    val serverSelector: ServerSelector = if (balancerUrl.isBlank()) {
        ServerSelectorSimpleImpl()
    } else {
        ServerSelectorBalancerImpl {
            // random parameter keeps the balancer config from being served from a cache
            URL("$balancerUrl?rnd=${Math.random()}").openStream()
        }
    }

    // Looked up once; each listener callback below dispatches through this gateway.
    val gateway = OSGi.getInstance().getService(ReduxToModelGateway::class)

    val serverConnector = ServerConnectorImpl(
            configURLTemplate = balancerQueryParams,
            context = application.applicationContext,
            singleEntranceHash = EntranceHashStorage.run { if (hasSingleEntranceHash()) getSingleEntranceHash() else null }
    )

    // Registered before the controller exists, so a lookup of ServerConnector through OSGi returns
    // this instance.
    osgiInstance.registerService(ServerConnector::class, serverConnector)

    val controllerListener = object : ClusterConnectionControllerListener {
        override fun onClusterConnect() {
        }

        // Disconnect and offline both ask for an application restart, while connect errors and a
        // too-new client only show a message with false as its second argument.
        override fun onClusterDisconnect() {
            val text = application.getText(R.string.system_disconnect)
            gateway.dispatch(SystemActions.ShowRestartApplicationMessage(text))
        }

        override fun onClusterConnectError() {
            val text = application.getText(R.string.system_maintenance_work)
            gateway.dispatch(SystemActions.ShowSystemMessage(text, false))
        }

        override fun onDeviceOffline() {
            val text = application.getText(R.string.system_device_offline)
            gateway.dispatch(SystemActions.ShowRestartApplicationMessage(text))
        }

        // The update dialog is opened every time; the update option is set only when a download
        // link came with the callback, so an empty link sets no option.
        override fun onVersionLessWhenServerSupported(linkForDownloadAPK: String) {
            if (linkForDownloadAPK.isNotEmpty()) {
                gateway.dispatch(SystemActions.SetOptionToUpdateApp(linkForDownloadAPK))
            }
            gateway.dispatch(NavigationActions.GoTo(NavigationRoot.System.UpdateApplicationDialog()))
        }

        override fun onVersionMoreWhenServerSupported() {
            val text = application.getText(R.string.VersionMoreWhenServerSupported)
            gateway.dispatch(SystemActions.ShowSystemMessage(text, false))
        }
    }

    // Assigned before connect() so the global is already set while connect runs.
    // clientBuildVersion carries the same literal as the loadFromConfig call in init.
    clusterController = ClusterConnectionController(
            listener = controllerListener,
            serverSelector = serverSelector,
            serverConnector = serverConnector,
            clientBuildVersion = 20230809,
            sleepTime = 5_000L
    )

    clusterController.connect()
}

/**
 * Runs after initBundles on the same thread; the delegate resolves ResourceLoaderService by its
 * class. Progress values are forwarded as UpdateLoadingResourceCount, and any loading error,
 * whatever its two arguments, ends in a restart message.
 */
fun configureResourceLoadingRedux(
        gateway: ReduxToModelGateway<*>,
        application: Application
) {
    val resources: ResourceLoaderService by ServiceDelegate<ResourceLoaderService>(ResourceLoaderService::class, null)

    resources.progressHandler = {
        gateway.dispatch(LoadingActions.UpdateLoadingResourceCount(it))
    }

    resources.onErrorHandler = { _, _ ->
        val text = application.getText(R.string.resource_loading_error)
        gateway.dispatch(SystemActions.ShowRestartApplicationMessage(text))
    }
}

/**
 * The program's start, run by MainActivity on the main thread before its super.onCreate. The store
 * is built here on the main thread; the bundles wait for the UI thread and the cluster connection
 * blocks, so both run on a background thread.
 */
object GameInitialization {
    @Volatile
    var isInitialized = false
        private set

    fun init(activity: Activity) {
        val application = activity.application
        val osgi = OSGi.instance
        // A start from a tapped notification: its channel and message go with the device parameters.
        StartUpByPushData.collect(activity)
        // The application context is registered rather than the Activity, so the registry holds no
        // reference to a single activity.
        osgi.registerService(Context::class, application.applicationContext)
        registerHandlers(osgi)
        osgi.registerService(StorageService::class, StorageServiceImpl(application))
        // The device language is uppercased, so "de" becomes "DE"; if getLangFromString gives null
        // for it, English is used.
        val lang = DeveloperSettings.getLangFromString(Locale.getDefault().language.uppercase()) ?: Lang.EN
        osgi.registerService(LocalizationService::class, LocalizationServiceImpl(lang, application))
        osgi.registerService(TimeUnitService::class, createTimeUnitService())
        // Comes before the gateway lookup on the next line, which dispatches the
        // developer-features flag into the store.
        LobbyReduxAndroidActivator(collectStatisticEvents = true).start(osgi)
        osgi.getService(ReduxToModelGateway::class).dispatch(DeveloperSettingsAction.SetDeveloperSettings(isEnableDeveloperFeatures = BuildConfig.ENABLE_DEVELOPER_FEATURES))
        FirebaseTopicMessaging.setFCMTopicPrefix(BuildConfig.FCM_TOPIC_PREFIX)
        application.registerActivityLifecycleCallbacks(ForegroundStateToRedux())
        StatisticsSender.initialize(application.packageName)
        isInitialized = true

        // Everything below runs on this one thread in order, and each step finishes before the
        // next starts.
        thread(name = "GameInitialization") {
            val dataCenter = DataCenterInformation()
            // When the data-centers config cannot be loaded from the URL, loadFromConfig returns
            // false and the build-time settings are used instead.
            if (!dataCenter.loadFromConfig(URL(dataCentersUrl(application)), 20230809)) {
                dataCenter.configureFromBuildConfig()
            }
            initBundles(osgi, application, dataCenter.resourceUrl)
            configureResourceLoadingRedux(osgi.getService(ReduxToModelGateway::class), application)
            // A device that has not played the tutorial battle plays it first; its end goes on to the lobby's loader.
            if (shouldPlayTutorial()) runBlocking { playTutorial() }
            // Reached only after any tutorial battle, since runBlocking holds this thread until
            // playTutorial returns.
            connectToCluster(osgi, application, dataCenter)
        }
    }

    /**
     * BuildConfig.DATA_CENTERS_URL, or in developer builds the "storage" key
     * DATA_CENTERS_URL_SETTING_KEY when it is set.
     */
    private fun dataCentersUrl(context: Context): String {
        // Read in release builds too but ignored there; a null or blank stored value also falls
        // back to the build setting.
        val stored = context.getSharedPreferences().getString("DATA_CENTERS_URL_SETTING_KEY", null)
        return if (BuildConfig.ENABLE_DEVELOPER_FEATURES && !stored.isNullOrBlank()) stored else BuildConfig.DATA_CENTERS_URL
    }
}
