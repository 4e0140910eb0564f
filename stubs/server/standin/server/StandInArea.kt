// Stand-in game server (not the product's server): what one area of it (entrance, lobby, garage,
// shop, ...) adds: the objects it loads into a space, its answers to the client's calls, and the
// typed `server ...` commands with which a person raises what would come from the server side.
package standin.server

import alternativa.client.type.IGameClass
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import kotlin.reflect.KClass
import projects.tanks.multiplatform.commons.models.layout.LayoutState

/** A game object as the server loads it: its class, the models of the class, their data and the resources it needs. */
class SpaceObject(
    val id: Long,
    val classId: Long,
    val models: List<Long>,
    val data: List<Pair<Long, Any>> = emptyList(),
    val resources: List<StandInResource> = emptyList()
)

/** A call from the client to the object it names, with its arguments still to be read, in order. */
class ClientCall(val server: StandInServer, val session: StandInSession, val spaceId: Long, val objectId: Long, val args: ProtocolBuffer) {
    val user: StandInUser get() = session.user ?: error("no user logged in")

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> read(type: KClass<T>): T = server.codec(type).decode(args) as T

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> readOptional(type: KClass<T>): T? = server.codec(type, optional = true).decode(args) as T?

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> readList(type: KClass<T>): List<T> = server.listCodec(type).decode(args) as List<T>

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> readOptionalList(type: KClass<T>): List<T>? = server.listCodec(type, optional = true).decode(args) as List<T>?

    fun string() = read(String::class)
    fun int() = read(Int::class)
    fun long() = read(Long::class)
    fun boolean() = read(Boolean::class)

    /** Calls a method of the same object back, on the same space. */
    fun reply(methodId: Long, write: Args.() -> Unit = {}) = server.send(session, spaceId, objectId, methodId, write)
}

/** Writes a server call's arguments with the server's codecs. */
class Args(private val server: StandInServer, val buffer: ProtocolBuffer) {
    fun value(value: Any) = server.codec(value::class).encode(buffer, value)
    fun optional(value: Any?, type: KClass<*>) = server.codec(type, optional = true).encode(buffer, value)
    fun list(values: List<Any>, type: KClass<*>) = server.listCodec(type).encode(buffer, values)
    fun optionalList(values: List<Any>?, type: KClass<*>) = server.listCodec(type, optional = true).encode(buffer, values)
    fun string(value: String) = value(value)
    fun int(value: Int) = value(value)
    fun long(value: Long) = value(value)
    fun boolean(value: Boolean) = value(value)
}

/** One area of the stand-in server; StandInServer.areas lists them. */
abstract class StandInArea(val server: StandInServer) {
    val state: StandInState get() = server.state

    /** Objects this area loads into a space when the space opens. */
    open fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> = emptyList()

    /** Objects to load into the lobby space before it switches to this layout (see the lobby's layout answers). */
    open fun layoutObjects(session: StandInSession, layout: LayoutState): List<SpaceObject> = emptyList()

    /** Whether the user may enter the lobby after logging in; an area that refuses tells the client why. */
    open fun admits(session: StandInSession, user: StandInUser): Boolean = true

    /** Runs once the objects a space opened with are loaded. */
    open fun loaded(session: StandInSession, spaceId: Long) {}

    /**
     * Answers to the client's calls, by method id (the ids of the generated *ModelServer classes). Where
     * several areas list one method (ProductPurchaseModel's, for instance), each gets the call and
     * answers only for its own objects or items.
     */
    open val methods: Map<Long, (ClientCall) -> Unit> = emptyMap()

    /** Typed `server NAME WORDS...` commands: what another user or the server itself would raise. */
    open val commands: Map<String, (words: List<String>) -> String> = emptyMap()

    /** Changes the user's crystals; the client (the lobby object's crystal model) hears the new balance. */
    fun changeCrystals(session: StandInSession?, user: StandInUser, delta: Int) {
        user.crystals += delta
        session?.let { server.send(it, LobbyArea.LOBBY_SPACE, LobbyArea.LOBBY_OBJECT, LobbyArea.CHANGE_CRYSTAL) { int(user.crystals) } }
    }

    /** Changes the user's coins; the client (the lobby object's `CoinInfoModel`) hears the change. */
    fun changeCoins(session: StandInSession?, user: StandInUser, delta: Int) {
        user.coins += delta
        session?.let { server.send(it, LobbyArea.LOBBY_SPACE, LobbyArea.LOBBY_OBJECT, LobbyArea.COIN_CHANGE_BY) { int(delta) } }
    }
}

internal fun listInfo(type: KClass<*>, optional: Boolean = false) = ListCodecInfo(TypeCodecInfo(type, false), optional)

/** A game object the server names by id only: what the client's GameObjectCodec writes and reads. */
class ObjectRef(override val id: Long) : IGameObject {
    override fun <T : Any> adapt(interf: KClass<T>): T = throw UnsupportedOperationException()
    override fun <T : Any> adaptOrNull(interf: KClass<T>): T? = null
    override fun <T : Any> event(interf: KClass<T>): T = throw UnsupportedOperationException()
    override val space: ISpace get() = throw UnsupportedOperationException()
    override val name: String get() = id.toString()
    override val gameClass: IGameClass get() = throw UnsupportedOperationException()
    override fun hasModel(modelInterface: KClass<*>): Boolean = false
    override val isDestroyed: Boolean get() = false
}
