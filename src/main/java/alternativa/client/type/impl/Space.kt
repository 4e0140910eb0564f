/*
 * Keeps the client-side objects of one space and routes incoming commands to them. Construction
 * registers a root object under the space's own id and opens a connection whose callbacks are this
 * instance. When the connection opens, the space announces itself with its channel hash. Each
 * incoming buffer is then dispatched to the model registry by object id and method id. When the
 * connection closes, the space is marked closed and every object is unloaded, newest first.
 */
package alternativa.client.type.impl

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.buffer.ByteBufferWrapper
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.ObjectUnloadPostListener
import alternativa.client.network.CommandHandler
import alternativa.client.network.CommandSender
import alternativa.client.network.command.SpaceOpenedCommand
import alternativa.client.network.connection.Connection
import alternativa.client.network.connection.ProtectionContext
import alternativa.client.protocol.codec.SpaceRootCodec
import alternativa.client.registry.ModelRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.client.resource.IResource
import alternativa.client.service.transport.ConnectionFactory
import alternativa.client.type.IGameClass
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import platform.loading.errors.ModelNotFoundError

import java.util.concurrent.atomic.AtomicBoolean

class Space(
    override val id: Long,
    val protocol: IProtocol,
    protectionContext: ProtectionContext,
    val channelHashCode: ByteBufferWrapper,
    val spaceClosedListener: (ISpace) -> Unit
) : ISpace, CommandHandler {

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private val spaceRegistry: SpaceRegistry by ServiceDelegate(SpaceRegistry::class, null)
    private val transportService: ConnectionFactory by ServiceDelegate(ConnectionFactory::class, null)

    /**
     * Holds the same objects as the list below, and createObject and removeObject keep both in
     * step; the list also keeps arrival order for teardown.
     */
    val objectById: HashMap<Long, GameObject> = HashMap<Long, GameObject>()
    /**
     * Never shrinks, so getLoadedObject can still tell an unloaded id from one that was never
     * loaded.
     */
    val everLoadedObjects: HashSet<Long> = HashSet<Long>()
    override val objects: ArrayList<IGameObject> = ArrayList()

    /**
     * Run in registration order when a command fails, before the failure is rethrown.
     */
    val errorHandlers = ArrayList<() -> Unit>()
    /**
     * Once true, createObject throws and executeCommand drops incoming data.
     */
    var closed: AtomicBoolean = AtomicBoolean(false)

    // чтобы не удалились ресурсы до конца жизни пространства
    val resources: MutableSet<IResource> = mutableSetOf()

    lateinit var connection: Connection

    override lateinit var commandSender: CommandSender

    init {
        // The root object gets a class with id 0 and no members; it is created while closed is
        // still false, so rootObject resolves from the start.
        val gc = GameClass(0, ArrayList())
        createObject(id, gc, "Space object")
        // Passing this as the handler means the connection drives onConnectionOpen,
        // onConnectionClose and executeCommand.
        connection = transportService.newConnection(SpaceRootCodec(), protectionContext, this)
        commandSender = object : CommandSender {
            override fun sendCommand(command: Any) {
                connection.sendCommand(command)
            }

        }
    }

    override val rootObject: IGameObject get() {
        return getLoadedObject(id)
    }

    override fun close() {
        // Sets the flag before closing the connection; objects are only torn down when
        // onConnectionClose runs.
        closed.set(true)
        connection.close()
    }

    override fun getObject(id: Long): IGameObject? {
        return objectById[id]
    }

    override fun getLoadedObject(id: Long): IGameObject {
        return getObject(id) ?: throw IllegalArgumentException(
            if (everLoadedObjects.contains(id)) "Object $id has been unloaded from space ${this.id}"
            else "Object $id has never been loaded to space ${this.id}"
        )
    }

    override fun createObject(objectId: Long, clientClass: IGameClass, name: String): IGameObject {
        assertNotClosed()

        // для того, чтобы различать Object not found и Object has been unloaded
        everLoadedObjects.add(objectId)
        // A repeated id returns the existing object, and the new class and name are ignored.
        var obj = objectById[objectId]
        if (obj == null) {
            // The class must be a GameClass, otherwise the cast throws ClassCastException.
            obj = GameObject(objectId, clientClass as GameClass, name, this)
            objects.add(obj)
            objectById[objectId] = obj
        }
        return obj
    }

    override fun destroyObject(objectId: Long) {
        val obj = objectById[objectId]
        // An unknown or already destroyed id is only logged.
        if (obj == null) {
            AlternativaLogger.warn(this, "Object not found: $objectId")
            return
        }
        try {
            invokeUnloadListeners(obj)
        } finally {
            // на случай, если ObjectUnloadListener упал
            removeObject(obj)
        }
    }

    private fun invokeUnloadListeners(clientObject: IGameObject) {
        clientObject.event(ObjectUnloadListener::class).objectUnloaded()
        clientObject.event(ObjectUnloadPostListener::class).objectUnloadedPost()
    }

    private fun removeObject(clientObject: GameObject) {
        objectById.remove(clientObject.id)
        objects.remove(clientObject)
        clientObject.destroy()
    }

    private fun removeAllObjectsAndMarkAsClosed() {
        try {
            // The flag is set and the listener is told before any object is destroyed.
            closed.set(true)
            spaceClosedListener(this)
            // Objects are removed in the reverse order of their arrival, iterating over a reversed copy
            for (obj in objects.reversed()) {
                try {
                    destroyObject(obj.id)
                } catch (e: Throwable) {
                    // One failing object is logged and the loop moves on to the rest.
                    AlternativaLogger.warn(this, "Error destroy object ${obj.id}", e)
                }
            }
        } finally {
            // Runs even if the listener throws; everLoadedObjects is deliberately kept.
            resources.clear()
            objectById.clear()
            objects.clear()
        }
    }

    private fun assertNotClosed() {
        if (closed.get()) {
            throw IllegalStateException("Space $id is destroyed")
        }
    }

    override fun saveResourceRefs(resources: Collection<IResource>) {
        this.resources.addAll(resources)
    }

    override fun onConnectionOpen() {
        commandSender.sendCommand(SpaceOpenedCommand(id, channelHashCode))
    }

    override fun onConnectionClose() {
        removeAllObjectsAndMarkAsClosed()
    }

    override fun addOnErrorHandler(handler: () -> Unit) {
        errorHandlers.add(handler)
    }

    @Throws(ModelNotFoundError::class)
    override fun executeCommand(command: Any) {
        // Anything other than a ProtocolBuffer fails the cast.
        val buffer = command as ProtocolBuffer
        if (closed.get()) {
            // пространство закрыто: отбрасываем данные команды
            buffer.clear()
            buffer.flip()
        } else {
            try {
                AlternativaLogger.addContext("space", id.toString())
                // The buffer starts with the object id and then the method id; the rest is passed
                // on to the model method.
                val objectId = buffer.buffer.readLong()
                val methodId = buffer.buffer.readLong()
                // An id that is unknown here throws, and this triggers the error handlers just
                // like a model failure.
                val loadedObject = getLoadedObject(objectId)
                // Set before invoke so model code sees this space; it is not reset afterwards.
                spaceRegistry.currentSpace = this
                modelRegistry.invoke(loadedObject, methodId, buffer)
            } catch (e: Throwable) {
                // A failing handler is logged and skips the remaining handlers; the original error
                // is still rethrown.
                try {
                    for (handler in errorHandlers) {
                        handler()
                    }
                } catch (e: Throwable) {
                    AlternativaLogger.error(this, e)
                }
                throw e
            } finally {
                // Resets the log context after every command, whether it succeeded or failed.
                AlternativaLogger.addContext("space", "-1")
            }
        }
    }

    override val isRunning: Boolean get() {
        return !closed.get()
    }

    override fun toString(): String {
        return "Space(id=$id)"
    }
}
