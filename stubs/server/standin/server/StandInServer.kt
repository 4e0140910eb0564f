// Stand-in game server (not the product's server): HTTP and WebSocket on loopback, speaking the
// client's own protocol (Protocol packets, ControlRootCodec, the generated model codecs). It runs
// the control handshake and the space channels; what each space holds and how each call is
// answered is up to the areas in `areas` (EntranceArea, LobbyArea, ...), which answer from StandInState.
package standin.server

import alternativa.buffer.ByteBufferWrapper
import alternativa.buffer.wrapByteArray
import alternativa.client.network.command.ControlCommand
import alternativa.client.network.command.SpaceCommand
import alternativa.client.network.command.control.client.HashRequestCommand
import alternativa.client.network.command.control.server.HashResponseCommand
import alternativa.client.network.command.control.server.OpenSpaceCommand
import alternativa.client.protocol.codec.ControlRootCodec
import alternativa.client.protocol.codec.DateCodec
import alternativa.client.type.IGameObject
import alternativa.init.Vector3Codec
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.OptionalMap
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.Protocol
import alternativa.resources.Resource
import alternativa.resources.loader.FileData
import alternativa.resources.loader.ResourceDataProvider
import alternativa.tanks.models.tank.codec.TankStateCommandCodec
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass
import projects.tanks.multiplatform.battlefield.types.TankState

/**
 * Runs a game server on loopback HTTP and WebSocket that speaks the client's packet protocol. A
 * new WebSocket connection first sends a hash request; it gets a random 32-byte hash back and is
 * told to open the entrance space. Each later connection that begins with that hash becomes the
 * channel of one space. Opening a space gathers every area's objects and sends their classes,
 * models and resources under a callback id. When the client answers dependencies-loaded with that
 * id, the object data goes out and the areas' loaded hooks run. Other calls go, by method id, to
 * each area listing the method, each reading the arguments from the same start. Packets and
 * commands run one at a time under the server's lock, and argument codecs are found by reflection
 * and registered on first use.
 */
fun log(message: String) = println("[stand-in server] $message")

/** Where the server listens; each value can be set as a system property of the same name. */
data class StandInSettings(
    val host: String = System.getProperty("standin.host", "127.0.0.1"),
    val httpPort: Int = Integer.getInteger("standin.httpPort", 8880),
    val wsPort: Int = Integer.getInteger("standin.wsPort", 5190)
)

/** One client: its control connection, the hash that ties its space channels to it, its device parameters, its user. */
class StandInSession(val hash: ByteArray, val control: WebSocketConnection, val parameters: Map<String, String> = emptyMap()) {
    @Volatile
    var user: StandInUser? = null
    val spaces = ConcurrentHashMap<Long, WebSocketConnection>()
    internal val pendingLoads = ConcurrentHashMap<Int, Pair<List<SpaceObject>, () -> Unit>>()
}

private class Channel {
    val inbox = ByteBufferWrapper(ByteBuffer.allocate(BUFFER_SIZE))
    var session: StandInSession? = null
    var spaceId = 0L
}

class StandInServer(private val settings: StandInSettings = StandInSettings()) : WebSocketListener {
    val state = StandInState()
    val resources = StandInResources()
    private val sessionsByHash = ConcurrentHashMap<String, StandInSession>()
    private val random = SecureRandom()
    private val nextCallback = AtomicInteger(1)

    private val protocol = Protocol().apply {
        registerCodecForType(IGameObject::class, ObjectIdCodec())
        registerCodecForType(Date::class, DateCodec())
        registerCodecForType(Vector3::class, Vector3Codec())
        registerCodecForType(TankState::class, TankStateCommandCodec())
    }
    private val controlCodec = ControlRootCodec().also { it.init(protocol) }
    // TankState goes as the client packs it (TankStateCommandCodec), not by its generated codec.
    private val withCodecs = hashSetOf<Class<*>>(TankState::class.java)

    /** The server's areas: each adds its objects, its answers and its commands. */
    val areas: List<StandInArea> = listOf(
        EntranceArea(this),
        LobbyArea(this),
        ChinaArea(this),
        SystemArea(this),
        ShopArea(this),
        QuestsArea(this),
        GarageArea(this),
        SettingsArea(this),
        SocialArea(this),
        TutorialArea(this),
        NotificationsArea(this),
        MatchmakingArea(this),
        BattleBonuses(this),
        BattleArea(this),
        BattleMenuArea(this),
        OffersArea(this),
        BattleStatistics(this),
    )
    private val methods: Map<Long, List<(ClientCall) -> Unit>> = areas.flatMap { it.methods.entries }.groupBy({ it.key }, { it.value })
    private val commands: Map<String, (List<String>) -> String> = areas.flatMap { it.commands.entries }.associate { it.key to it.value }

    private val webSocket = WebSocketServer(settings.host, settings.wsPort, this)
    private val http = StandInHttp(settings.copy(wsPort = webSocket.port), resources, state) { sessions.size }
    val httpPort: Int get() = http.port
    val dataCentersUrl: String get() = "http://${settings.host}:$httpPort/datacenters.json"

    /** The sessions with a user logged in. */
    val sessions: List<StandInSession> get() = sessionsByHash.values.filter { it.user != null }

    fun sessionOf(user: StandInUser): StandInSession? = sessions.firstOrNull { it.user === user }

    fun start(): StandInServer {
        webSocket.start()
        http.start()
        log("data centers at $dataCentersUrl, WebSocket port ${webSocket.port}; user ${StandInState.SEEDED_UID} / ${StandInState.SEEDED_PASSWORD}")
        return this
    }

    fun stop() {
        http.stop()
        webSocket.stop()
    }

    /** Runs a typed `server NAME WORDS...` command; its answer is printed by the device. */
    fun command(line: String): String {
        val words = line.trim().split(Regex("\\s+"))
        val command = commands[words[0]] ?: return "unknown server command ${words[0]}; known: ${commands.keys.sorted().joinToString(" ")}"
        return synchronized(this) { command(words.drop(1)) }
    }

    /** The codec for a type; the generated codecs (_codec.<package>.Codec<Name>) are registered as needed. */
    fun codec(type: KClass<*>, optional: Boolean = false): ICodec = synchronized(protocol) {
        registerCodecs(type.java)
        protocol.getCodec(type, optional)
    }

    fun listCodec(type: KClass<*>, optional: Boolean = false): ICodec = synchronized(protocol) {
        registerCodecs(type.java)
        protocol.getCodec(listInfo(type, optional))
    }

    private fun registerCodecs(type: Type) {
        if (type is ParameterizedType) return type.actualTypeArguments.forEach { registerCodecs(it) }
        if (type is WildcardType) return type.upperBounds.forEach { registerCodecs(it) }
        val javaClass = type as? Class<*> ?: return
        if (javaClass.isPrimitive || javaClass.name.startsWith("java.") || javaClass.name.startsWith("kotlin.") || !withCodecs.add(javaClass)) return
        when {
            Resource::class.java.isAssignableFrom(javaClass) -> protocol.registerCodecForType(javaClass.kotlin, ResourceIdCodec())
            IGameObject::class.java.isAssignableFrom(javaClass) -> {}
            else -> {
                val codec = try {
                    Class.forName("_codec.${javaClass.packageName}.Codec${javaClass.simpleName}")
                } catch (_: ClassNotFoundException) {
                    null
                }
                if (codec != null) protocol.registerCodecForType(javaClass.kotlin, codec.getDeclaredConstructor().newInstance() as ICodec)
                if (!javaClass.isEnum) javaClass.declaredFields.forEach { registerCodecs(it.genericType) }
                javaClass.superclass?.let { registerCodecs(it) }
            }
        }
    }

    override fun onOpen(connection: WebSocketConnection) {
        connection.attachment = Channel()
    }

    override fun onClose(connection: WebSocketConnection) {
        val channel = connection.attachment as? Channel ?: return
        val session = channel.session ?: return
        if (session.control === connection) {
            sessionsByHash.remove(session.hash.hex())
            session.spaces.values.forEach { it.close() }
        } else {
            session.spaces.remove(channel.spaceId, connection)
        }
    }

    override fun onMessage(connection: WebSocketConnection, data: ByteArray) {
        val channel = connection.attachment as Channel
        val packet = newProtocolBuffer()
        try {
            channel.inbox.writeBytes(data)
            channel.inbox.flip()
            while (protocol.unwrapPacket(channel.inbox, packet)) {
                synchronized(this) { onPacket(connection, channel, packet) }
                packet.clear()
            }
            channel.inbox.compact()
        } catch (e: Exception) {
            log("closing a channel after a bad packet: $e")
            e.printStackTrace()
            connection.close()
        }
    }

    private fun onPacket(connection: WebSocketConnection, channel: Channel, packet: ProtocolBuffer) {
        val session = channel.session
        when {
            session == null && packet.buffer.readByte(packet.buffer.position) == SpaceCommand.PRODUCE_HASH ->
                openSpaceChannel(connection, channel, packet)
            session == null -> onHashRequest(connection, channel, controlCodec.decode(packet) as HashRequestCommand)
            channel.spaceId != 0L -> onSpaceCommand(session, channel.spaceId, packet.buffer.readLong(), packet.buffer.readLong(), packet)
            else -> log("control command ignored: ${controlCodec.decode(packet)}")
        }
    }

    private fun onHashRequest(connection: WebSocketConnection, channel: Channel, request: HashRequestCommand) {
        val parameters = request.parameterNames.zip(request.parameterValues).toMap()
        log("hash request $parameters")
        val hash = ByteArray(HASH_LENGTH).also { random.nextBytes(it) }
        val session = StandInSession(hash, connection, parameters)
        channel.session = session
        sessionsByHash[hash.hex()] = session
        sendControl(session, HashResponseCommand(wrapByteArray(hash), false))
        sendControl(session, OpenSpaceCommand(EntranceArea.ENTRANCE_SPACE))
    }

    private fun openSpaceChannel(connection: WebSocketConnection, channel: Channel, packet: ProtocolBuffer) {
        packet.buffer.readByte()
        val hash = ByteArray(HASH_LENGTH).also { packet.buffer.readBytes(it) }
        val spaceId = packet.buffer.readLong()
        val session = sessionsByHash[hash.hex()] ?: run { log("space $spaceId opened with an unknown hash"); connection.close(); return }
        channel.session = session
        channel.spaceId = spaceId
        session.spaces[spaceId] = connection
        log("space $spaceId opened")
        load(session, spaceId, areas.flatMap { it.objects(session, spaceId) }) { areas.forEach { it.loaded(session, spaceId) } }
    }

    /**
     * Loads objects into a space: their classes and resources first; when the client says they are
     * loaded, the objects with their model data; then runs `then`.
     */
    fun load(session: StandInSession, spaceId: Long, objects: List<SpaceObject>, then: () -> Unit = {}) {
        val callbackId = nextCallback.getAndIncrement()
        session.pendingLoads[callbackId] = objects to then
        val classes = objects.associate { it.classId to it.models }
        val needed = objects.flatMap { it.resources }.distinctBy { it.id }
        send(session, spaceId, spaceId, LOAD_DEPENDENCIES) {
            buffer.buffer.writeInt(callbackId)
            buffer.buffer.writeInt(classes.size)
            for ((classId, models) in classes) {
                buffer.buffer.writeLong(classId)
                buffer.buffer.writeInt(models.size)
                models.forEach { buffer.buffer.writeLong(it) }
            }
            buffer.buffer.writeInt(needed.size)
            for (resource in needed) {
                buffer.buffer.writeLong(resource.id)
                buffer.buffer.writeShort(resource.type.toShort())
                buffer.buffer.writeShort(0)
                buffer.buffer.writeLong(resource.version)
                boolean(resource.lazy)
                buffer.buffer.writeByte(0)
            }
        }
    }

    /** Unloads objects from a space. */
    fun unload(session: StandInSession, spaceId: Long, objectIds: List<Long>) =
        send(session, spaceId, spaceId, UNLOAD_OBJECTS) { list(objectIds, Long::class) }

    private fun onSpaceCommand(session: StandInSession, spaceId: Long, objectId: Long, methodId: Long, args: ProtocolBuffer) {
        if (methodId == DEPENDENCIES_LOADED) {
            val (objects, then) = session.pendingLoads.remove(codec(Int::class).decode(args) as Int) ?: return
            send(session, spaceId, spaceId, LOAD_OBJECTS_DATA) { writeObjects(this, objects) }
            then()
            return
        }
        val answers = methods[methodId] ?: return log("space $spaceId: method $methodId on object $objectId ignored")
        // Every area that lists the method gets the call from its first argument on; each answers for its own objects.
        val position = args.buffer.position
        val bit = args.optionalMap.readPosition
        for (answer in answers) {
            args.buffer.position = position
            args.optionalMap.readPosition = bit
            answer(ClientCall(this, session, spaceId, objectId, args))
        }
    }

    private fun writeObjects(args: Args, objects: List<SpaceObject>) {
        val buffer = args.buffer.buffer
        buffer.writeInt(objects.size)
        for (item in objects) {
            buffer.writeLong(item.id)
            buffer.writeLong(item.classId)
        }
        args.int(objects.sumOf { it.data.size + 1 })
        for (item in objects) {
            args.long(0L)
            args.long(item.id)
            for ((modelId, data) in item.data) {
                args.long(modelId)
                args.value(data)
            }
        }
    }

    /** Opens a space on the client (it then opens the space's channel, and the areas load its objects). */
    fun openSpace(session: StandInSession, spaceId: Long) = sendControl(session, OpenSpaceCommand(spaceId))

    private fun sendControl(session: StandInSession, command: ControlCommand) =
        send(session.control) { controlCodec.encode(it, command) }

    /** Calls a method of an object of an open space on the client. */
    fun send(session: StandInSession, spaceId: Long, objectId: Long, methodId: Long, write: Args.() -> Unit = {}) {
        val connection = session.spaces[spaceId] ?: return log("space $spaceId is not open")
        send(connection) { pb ->
            pb.buffer.writeLong(objectId)
            pb.buffer.writeLong(methodId)
            Args(this, pb).write()
        }
    }

    private fun send(connection: WebSocketConnection, body: (ProtocolBuffer) -> Unit) {
        val pb = newProtocolBuffer()
        body(pb)
        pb.flip()
        val packet = ByteBufferWrapper(ByteBuffer.allocate(pb.buffer.remaining + pb.optionalMap.size / 8 + 16))
        protocol.wrapPacket(packet, pb)
        connection.send(ByteArray(packet.remaining).also { packet.readBytes(it) })
    }

    private fun newProtocolBuffer() = ProtocolBuffer(ByteBufferWrapper(ByteBuffer.allocate(BUFFER_SIZE)), OptionalMap())

    private fun ByteArray.hex() = joinToString("") { "%02x".format(it) }

    companion object {
        // Method ids of the space dispatcher, from the generated DispatcherModelBase and DispatcherModelServer.
        const val LOAD_DEPENDENCIES = 3216143066888387731L
        const val LOAD_OBJECTS_DATA = 7640916300855664666L
        const val UNLOAD_OBJECTS = 9038756763225879447L
        const val DEPENDENCIES_LOADED = 1816792453857564692L
    }
}

private const val BUFFER_SIZE = 1 shl 20
private const val HASH_LENGTH = 32

/** Writes a resource as its id, as the client's resource codecs read it. */
private class ResourceIdCodec : ICodec {
    override fun init(protocol: IProtocol) {}
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = protocolBuffer.buffer.writeLong((obj as Resource).id)
    override fun decode(protocolBuffer: ProtocolBuffer): Any = throw UnsupportedOperationException()
}

/** Writes a game object as its id, as the client's GameObjectCodec reads it; reads one as an ObjectRef. */
private class ObjectIdCodec : ICodec {
    override fun init(protocol: IProtocol) {}
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = protocolBuffer.buffer.writeLong((obj as IGameObject).id)
    override fun decode(protocolBuffer: ProtocolBuffer): Any = ObjectRef(protocolBuffer.buffer.readLong())
}

/** The server only names resources; their files are served over HTTP. */
object NoResourceData : ResourceDataProvider {
    override fun getFileNames(): List<String> = emptyList()
    override suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (data: FileData) -> T?): T? = null
    override fun <T : Any> getOptions(key: KClass<T>): T? = null
}

/** Runs the stand-in server until the process ends. */
fun main() {
    StandInServer().start()
    Thread.currentThread().join()
}
