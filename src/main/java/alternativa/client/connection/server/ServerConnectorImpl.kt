/*
 * Connects the client to a game server and opens its control channel. connect(server) downloads
 * and parses a server config, and only on NORMAL status hands host, port and protocol to
 * connect(host, port, wsProto). That method tears down any previous connection and its services,
 * registers fresh GameTypeRegistry and ConnectionFactory services, notifies preparing listeners
 * and opens the channel. Once the channel opens, a HashRequestCommand is sent with client, device,
 * push and campaign parameters. manualClosingControlHandler separates deliberate closes from
 * unexpected ones, and only unexpected ones call the handler given to setOnErrorDisconnectHandler.
 */
package alternativa.client.connection.server

import alternativa.AlternativaLoggerConfigurator
import alternativa.ServiceDelegate
import alternativa.client.network.command.control.client.HashRequestCommand
import alternativa.client.network.connection.Connection
import alternativa.client.network.connection.protection.PrimitiveProtectionContext
import alternativa.client.network.handler.ControlCommandHandler
import alternativa.client.protocol.codec.ControlRootCodec
import alternativa.client.registry.GameTypeRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.client.registry.impl.GameTypeRegistryImpl
import alternativa.client.service.transport.ConnectionFactory
import alternativa.client.service.transport.impl.ConnectionFactoryImpl
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import java.io.IOException
import java.net.URL

import kotlin.math.sqrt

import projects.tanks.android.sdk.impl.ChinaSDKService

import tanks.client.advertisement.identifier.AdvertisingUtils
import tanks.client.analytics.appsflyer.AppsFlyerAnalytics
import tanks.client.common.getAndroidId

class ServerConnectorImpl(
    private val configURLTemplate: String,
    private val context: Context,
    private val singleEntranceHash: String? = null
) : ServerConnector {

    /**
     * Stays uninitialized until the first connect(host, port, wsProto) gets past newConnection,
     * and disconnectFromCurrentServer uses isInitialized to skip teardown before then.
     */
    private lateinit var controlChannelConnection: Connection
    private lateinit var controlCommandHandler: ControlCommandHandler

    // Handler whose channel is being closed on purpose, so its closing is not reported as an error
    private var manualClosingControlHandler: ControlCommandHandler? = null

    /**
     * Defaults to a no-op, so an unexpected close before a handler is set is silently ignored.
     */
    private var onErrorCloseHandler: () -> Unit = {}

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    /**
     * Every Throwable, including a parse failure or a missing host, yields false, and a non-NORMAL
     * status also returns false without touching the current connection.
     */
    override fun connect(server: Int): Boolean {
        return try {
            // The random query parameter keeps the config from being served from a cache
            val configURL = URL("${configURLTemplate.replace("%server%", server.toString())}?rnd=${Math.random()}")

            AlternativaLoggerConfigurator.setServerConfigUrl(configURL.toString())

            println("configURL = $configURL")

            val stream = configURL.openStream()
            // use closes the stream even when parsing throws.
            val serverConfig = stream.use {
                val parser = ServerConfigParser(stream)
                parser.parse()
            }

            println("config loaded, status: ${serverConfig.status}")

            when (serverConfig.status) {
                ServerStatus.NORMAL -> {
                    // host!! throws if a NORMAL config has no host, and the outer catch turns that
                    // into false.
                    println("connect: ${serverConfig.wsProto}://${serverConfig.host!!}:${serverConfig.port}")
                    connect(serverConfig.host, serverConfig.port, serverConfig.wsProto)
                }
                else -> false
            }
        } catch (ex: Throwable) {
            false
        }
    }

    /**
     * Only IOException is caught here, so other exceptions reach the caller. True means the
     * connection object was created, while the opened channel is reported later through
     * onOpenControlChannel.
     */
    override fun connect(host: String, port: Int, wsProto: String): Boolean {
        try {
            val osgi = OSGi.instance

            // Old services are unregistered before new instances are registered under the same
            // types.
            disconnectFromCurrentServer(osgi)

            osgi.registerService(GameTypeRegistry::class, GameTypeRegistryImpl())
            val spacesService = osgi.getService(PlatformHandler::class, "spaces")
            val connectionFactory = ConnectionFactoryImpl(host, port, wsProto, spacesService)
            osgi.registerService(ConnectionFactory::class, connectionFactory)
            // Any registered service implementing the listener interface is notified, after the
            // new ConnectionFactory is already registered.
            val preparingConnections = osgi.services.filterIsInstance(ClientPreparingConnectToServerListener::class.java)

            for (service in preparingConnections) {
                service.onClientPreparingConnectToServer()
            }

            // The handler must exist before newConnection, which takes it, and the connection is
            // then linked back to it.
            controlCommandHandler = ControlCommandHandler(this::onOpenControlChannel, this::onCloseControlChannel)

            controlChannelConnection = connectionFactory.newConnection(ControlRootCodec(), PrimitiveProtectionContext.INSTANCE, controlCommandHandler)

            controlCommandHandler.connection = controlChannelConnection
            return true
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        return false
    }

    /**
     * Does nothing on the first connect, because no channel exists yet.
     */
    private fun disconnectFromCurrentServer(osgi: OSGi) {
        if (::controlChannelConnection.isInitialized) {
            // Set before close() so the close callback for this handler is treated as deliberate
            // and not as an error.
            manualClosingControlHandler = controlCommandHandler
            controlChannelConnection.close()

            // Services are unregistered only if present, and spaces are closed only if a
            // SpaceRegistry exists.
            if (osgi.getServiceUnsafe(ConnectionFactory::class) != null) {
                osgi.unregisterService(ConnectionFactory::class)
            }

            osgi.getServiceUnsafe(SpaceRegistry::class)?.closeAllSpaces()

            if (osgi.getServiceUnsafe(GameTypeRegistry::class) != null) {
                osgi.unregisterService(GameTypeRegistry::class)
            }
        }
    }

    override fun setOnErrorDisconnectHandler(handler: () -> Unit) {
        onErrorCloseHandler = handler
    }

    /**
     * Builds parallel name and value lists in this order: client_type, lang, device parameters,
     * then singleUseHash when a hash was supplied.
     */
    fun onOpenControlChannel(connection: Connection) {
        val paramNames = arrayListOf<String>()
        val paramValues = arrayListOf<String>()

        paramNames.add("client_type")
        paramValues.add("ANDROID")

        paramNames.add("lang")
        paramValues.add(localeService.language.id())

        collectDeviceParameters(paramNames, paramValues)

        singleEntranceHash?.let {
            paramNames.add("singleUseHash")
            paramValues.add(it)
        }

        connection.sendCommand(HashRequestCommand(paramNames, paramValues))
    }

    /**
     * Adding to both lists together keeps them the same length, so name i pairs with value i.
     */
    private fun addParam(paramNames: ArrayList<String>, paramValues: ArrayList<String>, name: String, value: String) {
        paramNames.add(name)
        paramValues.add(value)
    }

    private fun collectDeviceParameters(paramNames: ArrayList<String>, paramValues: ArrayList<String>) {
        val contentResolver = context.contentResolver

        // device_id is left out when no Android id is available, but OS version, manufacturer,
        // model and type are always sent.
        getAndroidId(contentResolver)?.let { addParam(paramNames, paramValues, "device_id", it) }
        addParam(paramNames, paramValues, "device_os_version", Build.VERSION.RELEASE)
        addParam(paramNames, paramValues, "device_manufacturer", Build.MANUFACTURER)
        addParam(paramNames, paramValues, "device_model", Build.MODEL)
        addParam(paramNames, paramValues, "device_type", getDeviceType())


        // Push fields are sent only when the app was started with a push channel name. A message
        // id of 0 is the intent default and counts as absent.
        StartUpByPushData.pushChannelName?.let {
            addParam(paramNames, paramValues, "startup_push_channel", it)
            if (StartUpByPushData.pushMessageId != 0) {
                addParam(paramNames, paramValues, "startup_push_message_id", StartUpByPushData.pushMessageId.toString())
            }
            StartUpByPushData.pushMessageType?.let {
                addParam(paramNames, paramValues, "startup_push_message_type", it)
            }
        }

        // Advertising id, device id and UTM fields are all skipped while ChinaSDKService is
        // active.
        if (!ChinaSDKService.isActive) {
            AdvertisingUtils.getAdvertisingId(context)?.let {
                addParam(paramNames, paramValues, "advertising_id", it)
            }
            AppsFlyerAnalytics.getDeviceId(context)?.let {
                addParam(paramNames, paramValues, "appsflyer_device_id", it)
            }
            UtmParams.utmSource?.let {
                addParam(paramNames, paramValues, "utm_source", it)
            }
            UtmParams.utmCampaign?.let {
                addParam(paramNames, paramValues, "utm_campaign", it)
            }
        }
    }

    /**
     * A deliberate close is consumed once and the marker resets. For example, after reconnecting
     * from handler A to B, A's close clears the marker, so a later close of B calls
     * onErrorCloseHandler.
     */
    fun onCloseControlChannel(handler: ControlCommandHandler) {
        if (manualClosingControlHandler == handler) {
            manualClosingControlHandler = null
        } else {
            onErrorCloseHandler()
        }
    }

    /**
     * "Tablet" needs both a large screen layout and a diagonal of at least 7 inches.
     */
    private fun getDeviceType(): String {
        return if (isTablet(context) && isDeviceMoreThan7Inch(context)) {
            "Tablet"
        } else {
            "Mobile"
        }
    }

    /**
     * Computes the diagonal in inches from pixels and dpi. For example, 1200×1920 px at 240 dpi
     * gives 5×8 in, sqrt(25+64)≈9.43, so the result is true. Any exception yields false.
     */
    private fun isDeviceMoreThan7Inch(activity: Context): Boolean {
        try {
            val dm = activity.resources.displayMetrics
            val x = dm.widthPixels / dm.xdpi
            val y = dm.heightPixels / dm.ydpi
            return sqrt((x * x + y * y).toDouble()) >= 7.0
        } catch (e: Exception) {
            return false
        }

    }

    private fun isTablet(context: Context): Boolean {
        // Masks out the size bits, so LARGE and XLARGE layouts pass.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
