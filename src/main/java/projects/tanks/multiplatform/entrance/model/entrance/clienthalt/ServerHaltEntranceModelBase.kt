/*
 * Routes incoming server calls for this model to an abstract serverHalt handler that a subclass
 * implements. Construction creates the outgoing server helper and registers a constructor codec
 * for ServerHaltEntranceCC under modelId. Only then is modelId copied into id.
 */
package projects.tanks.multiplatform.entrance.model.entrance.clienthalt

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

internal abstract class ServerHaltEntranceModelBase : Model<ServerHaltEntranceCC>() {
    lateinit var server : ServerHaltEntranceModelServer
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId : Long = 4065909569861626318L
    val _serverHaltId : Long = 5749736363165481109L
    override var id : Long = 0L

    /**
     * Property initializers run before this block, so modelId already holds its value when
     * initCodecs uses it. Meanwhile id is still 0 until the assignment below.
     */
    init {
        initCodecs()
        this.id = modelId
    }
    fun initCodecs() {
        server = ServerHaltEntranceModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(
            TypeCodecInfo(ServerHaltEntranceCC::class, false)))
    }

    // Dispatches an incoming server call to the handler matching its method id.
    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        // Any other method id is silently ignored. The buffer is never read, because serverHalt
        // takes no arguments.
        if (methodId.equals(_serverHaltId)) {
            serverHalt()
            return
        }
    }

    abstract fun serverHalt()

}
