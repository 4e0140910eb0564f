// Stand-in game server (not the product's server): HTTP and WebSocket on loopback, speaking the
// client's own protocol (Protocol packets, ControlRootCodec, the generated model codecs). It runs
// the control handshake, the entrance space (login by name and password, remember-me, login by
// hash) and the lobby space up to Lobby Home, answering from StandInState.
package standin.server

import _codec.projects.tanks.multiplatform.commons.models.layout.CodecLayoutState
import _codec.projects.tanks.multiplatform.entrance.model.entrance.entrance.CodecEntranceModelCC
import _codec.projects.tanks.multiplatform.entrance.model.entrance.invite.CodecInviteEntranceCC
import _codec.projects.tanks.multiplatform.entrance.model.entrance.registration.CodecRegistrationModelCC
import _codec.projects.tanks.multiplatform.panel.model.profile.userproperties.CodecUserPropertiesCC
import _codec.projects.tanks.multiplatform.tanksservices.model.rankloader.CodecRankInfo
import _codec.projects.tanks.multiplatform.tanksservices.model.rankloader.CodecRankLoaderCC
import _codec.projects.tanks.multiplatform.users.model.userbattlestatistics.rank.CodecRankBounds
import alternativa.buffer.ByteBufferWrapper
import alternativa.buffer.wrapByteArray
import alternativa.client.network.command.ControlCommand
import alternativa.client.network.command.SpaceCommand
import alternativa.client.network.command.control.client.HashRequestCommand
import alternativa.client.network.command.control.server.HashResponseCommand
import alternativa.client.network.command.control.server.OpenSpaceCommand
import alternativa.client.protocol.codec.ControlRootCodec
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.OptionalMap
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.Protocol
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.FileData
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.entrance.model.entrance.entrance.EntranceModelCC
import projects.tanks.multiplatform.entrance.model.entrance.invite.InviteEntranceCC
import projects.tanks.multiplatform.entrance.model.entrance.registration.RegistrationModelCC
import projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesCC
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderCC
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

fun log(message: String) = println("[stand-in server] $message")

/** Where the server listens; each value can be set as a system property of the same name. */
data class StandInSettings(
    val host: String = System.getProperty("standin.host", "127.0.0.1"),
    val httpPort: Int = Integer.getInteger("standin.httpPort", 8880),
    val wsPort: Int = Integer.getInteger("standin.wsPort", 5190)
)

/** One client: its control connection, the hash that ties its space channels to it, its user. */
class StandInSession(val hash: ByteArray, val control: WebSocketConnection) {
    @Volatile
    var user: StandInUser? = null
    val spaces = ConcurrentHashMap<Long, WebSocketConnection>()
}

private class Channel {
    val inbox = ByteBufferWrapper(ByteBuffer.allocate(BUFFER_SIZE))
    var session: StandInSession? = null
    var spaceId = 0L
}

class StandInServer(private val settings: StandInSettings = StandInSettings()) : WebSocketListener {
    val state = StandInState()
    val resources = StandInResources()
    private val sessions = ConcurrentHashMap<String, StandInSession>()
    private val random = SecureRandom()

    private val protocol = Protocol().apply {
        registerCodecForType(EntranceModelCC::class, CodecEntranceModelCC())
        registerCodecForType(RegistrationModelCC::class, CodecRegistrationModelCC())
        registerCodecForType(InviteEntranceCC::class, CodecInviteEntranceCC())
        registerCodecForType(ImageResource::class, ResourceIdCodec())
        registerCodecForType(UserPropertiesCC::class, CodecUserPropertiesCC())
        registerCodecForType(RankBounds::class, CodecRankBounds())
        registerCodecForType(LayoutState::class, CodecLayoutState())
        registerCodecForType(RankLoaderCC::class, CodecRankLoaderCC())
        registerCodecForType(RankInfo::class, CodecRankInfo())
    }
    private val controlCodec = ControlRootCodec().also { it.init(protocol) }
    private val stringCodec = protocol.getCodec(String::class)
    private val booleanCodec = protocol.getCodec(Boolean::class)
    private val intCodec = protocol.getCodec(Int::class)
    private val longCodec = protocol.getCodec(Long::class)
    private val stringListCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(String::class, false), false))
    private val objectListCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))

    /** The registration form's background: lazy, since the entrance never shows it. */
    private val registrationBackground = resources.add(ResourceType.IMAGE, 0xFF2E4A62.toInt(), lazy = true).let {
        ImageResource(ResourceInfo(it.type, 0, it.id, it.version, it.lazy), NoResourceData)
    }

    private val webSocket = WebSocketServer(settings.host, settings.wsPort, this)
    private val http = StandInHttp(settings.copy(wsPort = webSocket.port), resources, state)
    val httpPort: Int get() = http.port
    val dataCentersUrl: String get() = "http://${settings.host}:$httpPort/datacenters.json"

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

    override fun onOpen(connection: WebSocketConnection) {
        connection.attachment = Channel()
    }

    override fun onClose(connection: WebSocketConnection) {
        val channel = connection.attachment as? Channel ?: return
        val session = channel.session ?: return
        if (session.control === connection) {
            sessions.remove(session.hash.hex())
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
                onPacket(connection, channel, packet)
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
        log("hash request ${request.parameterNames.zip(request.parameterValues)}")
        val hash = ByteArray(HASH_LENGTH).also { random.nextBytes(it) }
        val session = StandInSession(hash, connection)
        channel.session = session
        sessions[hash.hex()] = session
        sendControl(session, HashResponseCommand(wrapByteArray(hash), false))
        sendControl(session, OpenSpaceCommand(ENTRANCE_SPACE))
    }

    private fun openSpaceChannel(connection: WebSocketConnection, channel: Channel, packet: ProtocolBuffer) {
        packet.buffer.readByte()
        val hash = ByteArray(HASH_LENGTH).also { packet.buffer.readBytes(it) }
        val spaceId = packet.buffer.readLong()
        val session = sessions[hash.hex()] ?: run { log("space $spaceId opened with an unknown hash"); connection.close(); return }
        channel.session = session
        channel.spaceId = spaceId
        session.spaces[spaceId] = connection
        log("space $spaceId opened")
        val classes = when (spaceId) {
            ENTRANCE_SPACE -> listOf(ENTRANCE_CLASS to listOf(ENTRANCE_MODEL, LOGIN_MODEL, LOGIN_BY_HASH_MODEL, REGISTRATION_MODEL, INVITE_MODEL))
            LOBBY_SPACE -> listOf(LOBBY_CLASS to listOf(USER_PROPERTIES_MODEL, RANK_LOADER_MODEL, LOBBY_LAYOUT_MODEL, LOBBY_LAYOUT_NOTIFY_MODEL))
            else -> emptyList()
        }
        sendSpace(session, spaceId, spaceId, LOAD_DEPENDENCIES) { pb ->
            pb.buffer.writeInt(DEPENDENCIES_CALLBACK)
            pb.buffer.writeInt(classes.size)
            for ((classId, models) in classes) {
                pb.buffer.writeLong(classId)
                pb.buffer.writeInt(models.size)
                models.forEach { pb.buffer.writeLong(it) }
            }
            val needed = if (spaceId == ENTRANCE_SPACE) listOf(registrationBackground) else emptyList()
            pb.buffer.writeInt(needed.size)
            for (resource in needed) {
                pb.buffer.writeLong(resource.id)
                pb.buffer.writeShort(resource.type.toShort())
                pb.buffer.writeShort(0)
                pb.buffer.writeLong(resource.version)
                booleanCodec.encode(pb, resource.isLazy)
                pb.buffer.writeByte(0)
            }
        }
    }

    private fun onSpaceCommand(session: StandInSession, spaceId: Long, objectId: Long, methodId: Long, args: ProtocolBuffer) {
        when (methodId) {
            DEPENDENCIES_LOADED -> {
                intCodec.decode(args)
                loadObjects(session, spaceId)
            }
            LOGIN -> {
                val uid = stringCodec.decode(args) as String
                val password = stringCodec.decode(args) as String
                val remember = booleanCodec.decode(args) as Boolean
                val user = state.login(uid, password)
                log("login '$uid' remember=$remember: ${if (user == null) "wrong password" else "ok"}")
                if (user == null) {
                    sendSpace(session, spaceId, objectId, WRONG_PASSWORD) {}
                } else {
                    if (remember) sendSpace(session, spaceId, objectId, REMEMBER_ACCOUNT) { stringCodec.encode(it, state.rememberUser(user)) }
                    enterLobby(session, user)
                }
            }
            LOGIN_BY_HASH -> {
                val user = state.loginByHash(stringCodec.decode(args) as String)
                log("login by hash: ${user?.uid ?: "unknown hash"}")
                if (user == null) sendSpace(session, spaceId, objectId, LOGIN_BY_HASH_FAILED) {} else enterLobby(session, user)
            }
            LOGIN_BY_SINGLE_USE_HASH -> {
                stringCodec.decode(args)
                log("login by single-use hash: none issued")
                sendSpace(session, spaceId, objectId, LOGIN_BY_SINGLE_USE_HASH_FAILED) {}
            }
            CHECK_UID -> {
                val uid = stringCodec.decode(args) as String
                when {
                    !state.isValidUid(uid) -> sendSpace(session, spaceId, objectId, ENTERED_UID_IS_INCORRECT) {}
                    state.findUser(uid) != null -> sendSpace(session, spaceId, objectId, ENTERED_UID_IS_BUSY) {
                        stringListCodec.encode(it, state.freeUidsLike(uid))
                    }
                    else -> sendSpace(session, spaceId, objectId, ENTERED_UID_IS_FREE) {}
                }
            }
            else -> log("space $spaceId: method $methodId on object $objectId ignored")
        }
    }

    private fun loadObjects(session: StandInSession, spaceId: Long) {
        when (spaceId) {
            ENTRANCE_SPACE -> sendSpace(session, spaceId, spaceId, LOAD_OBJECTS_DATA) { pb ->
                writeObjects(pb, ENTRANCE_OBJECT to ENTRANCE_CLASS)
                intCodec.encode(pb, 4)
                writeModelData(pb, 0, ENTRANCE_OBJECT)
                writeModelData(pb, ENTRANCE_MODEL, EntranceModelCC(false))
                writeModelData(pb, INVITE_MODEL, InviteEntranceCC(false))
                writeModelData(pb, REGISTRATION_MODEL, RegistrationModelCC(registrationBackground, false,
                    StandInState.MAX_PASSWORD_LENGTH, StandInState.MIN_PASSWORD_LENGTH, false, false, false))
            }
            LOBBY_SPACE -> {
                val user = session.user ?: return
                sendSpace(session, spaceId, spaceId, LOAD_OBJECTS_DATA) { pb ->
                    writeObjects(pb, LOBBY_OBJECT to LOBBY_CLASS)
                    intCodec.encode(pb, 3)
                    writeModelData(pb, 0, LOBBY_OBJECT)
                    writeModelData(pb, USER_PROPERTIES_MODEL, userProperties(user))
                    writeModelData(pb, RANK_LOADER_MODEL, RankLoaderCC(state.rankNames.mapIndexed { i, name -> RankInfo(i + 1, name) }))
                }
                sendSpace(session, spaceId, LOBBY_OBJECT, END_LAYOUT_SWITCH) { pb ->
                    protocol.getCodec(LayoutState::class).encode(pb, LayoutState.MATCHMAKING)
                    protocol.getCodec(LayoutState::class).encode(pb, LayoutState.MATCHMAKING)
                }
            }
        }
    }

    private fun enterLobby(session: StandInSession, user: StandInUser) {
        session.user = user
        sendSpace(session, ENTRANCE_SPACE, ENTRANCE_SPACE, UNLOAD_OBJECTS) { objectListCodec.encode(it, listOf(ENTRANCE_OBJECT)) }
        sendControl(session, OpenSpaceCommand(LOBBY_SPACE))
    }

    private fun userProperties(user: StandInUser) = UserPropertiesCC().apply {
        id = user.id
        uid = user.uid
        crystals = user.crystals
        score = user.score
        rank = user.rank
        rankBounds = RankBounds(state.rankLowBound(user.rank), state.rankTopBound(user.rank))
        registrationTimestamp = user.registrationTimestamp
        userProfileUrl = ""
    }

    private fun writeObjects(pb: ProtocolBuffer, vararg objects: Pair<Long, Long>) {
        pb.buffer.writeInt(objects.size)
        for ((objectId, classId) in objects) {
            pb.buffer.writeLong(objectId)
            pb.buffer.writeLong(classId)
        }
    }

    private fun writeModelData(pb: ProtocolBuffer, modelId: Long, data: Any) {
        longCodec.encode(pb, modelId)
        if (modelId == 0L) longCodec.encode(pb, data) else protocol.getCodec(data::class).encode(pb, data)
    }

    private fun sendControl(session: StandInSession, command: ControlCommand) =
        send(session.control) { controlCodec.encode(it, command) }

    private fun sendSpace(session: StandInSession, spaceId: Long, objectId: Long, methodId: Long, args: (ProtocolBuffer) -> Unit) {
        val connection = session.spaces[spaceId] ?: return log("space $spaceId is not open")
        send(connection) { pb ->
            pb.buffer.writeLong(objectId)
            pb.buffer.writeLong(methodId)
            args(pb)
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
        const val ENTRANCE_SPACE = 1000L
        const val ENTRANCE_CLASS = 2000L
        const val ENTRANCE_OBJECT = 1001L
        const val LOBBY_SPACE = 2000000L
        const val LOBBY_CLASS = 3000L
        const val LOBBY_OBJECT = 2000001L

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val LOAD_DEPENDENCIES = 3216143066888387731L
        const val LOAD_OBJECTS_DATA = 7640916300855664666L
        const val UNLOAD_OBJECTS = 9038756763225879447L
        const val DEPENDENCIES_LOADED = 1816792453857564692L
        const val ENTRANCE_MODEL = 2951079444907754024L
        const val LOGIN_MODEL = 7384979261462408242L
        const val LOGIN = 108605496059850042L
        const val WRONG_PASSWORD = 6160917066910786241L
        const val LOGIN_BY_HASH_MODEL = 7138983621201379368L
        const val LOGIN_BY_HASH = 7981625407112679465L
        const val LOGIN_BY_SINGLE_USE_HASH = 8443757983603200274L
        const val LOGIN_BY_HASH_FAILED = 8701688322991734706L
        const val LOGIN_BY_SINGLE_USE_HASH_FAILED = 5785879225652927897L
        const val REMEMBER_ACCOUNT = 7889047555786364093L
        const val REGISTRATION_MODEL = 2474458842977623992L
        const val INVITE_MODEL = 9117714962311439886L
        const val CHECK_UID = 1968867162405923123L
        const val ENTERED_UID_IS_FREE = 1247179769701225356L
        const val ENTERED_UID_IS_BUSY = 1247179769701109529L
        const val ENTERED_UID_IS_INCORRECT = 4345588892358775163L
        const val USER_PROPERTIES_MODEL = 1893408944113965505L
        const val RANK_LOADER_MODEL = 3527205014716342329L
        const val LOBBY_LAYOUT_MODEL = 5255782026414758079L
        const val LOBBY_LAYOUT_NOTIFY_MODEL = 6363628754704336051L
        const val END_LAYOUT_SWITCH = 9114987333090113769L
    }
}

private const val BUFFER_SIZE = 1 shl 20
private const val HASH_LENGTH = 32
private const val DEPENDENCIES_CALLBACK = 1

/** Writes a resource as its id, as the client's resource codecs read it. */
private class ResourceIdCodec : ICodec {
    override fun init(protocol: IProtocol) {}
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = protocolBuffer.buffer.writeLong((obj as Resource).id)
    override fun decode(protocolBuffer: ProtocolBuffer): Any = throw UnsupportedOperationException()
}

/** The server only names resources; their files are served over HTTP. */
private object NoResourceData : ResourceDataProvider {
    override fun getFileNames(): List<String> = emptyList()
    override suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (data: FileData) -> T?): T? = null
    override fun <T : Any> getOptions(key: KClass<T>): T? = null
}

/** Runs the stand-in server until the process ends. */
fun main() {
    StandInServer().start()
    Thread.currentThread().join()
}
