/*
 * Decodes server calls for a model whose constructor data is a UserContainerCC, passing the one
 * user ID each carries to onAdding or onRemoved. Construction builds the server object, which can
 * send remove back, and registers the constructor codec under modelId.
 */
package projects.tanks.multiplatform.users.model.friends.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC

abstract class FriendsIncomingNotificatorModelBase : Model<UserContainerCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    
    
    lateinit var server : FriendsIncomingNotificatorModelServer

    var modelId : Long = 6165842138816273510L
    
    
    val _onAddingId : Long = 7420694962019911375L
    val _onRemovedId : Long = 8680614953227323122L

    /**
     * Must follow modelId, because initializers run top to bottom and initCodecs reads it.
     */
    init {
        initCodecs()
    }

    fun initCodecs() {
        server = FriendsIncomingNotificatorModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserContainerCC::class, false)))
    }

    /**
     * id copies modelId once, at construction; assigning modelId afterwards leaves id unchanged.
     */
    override var id: Long = modelId

    /**
     * Unknown method IDs fall through with the buffer untouched; known ones consume one long each.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _onAddingId -> onAdding(protocolBuffer.buffer.readLong())
            _onRemovedId -> onRemoved(protocolBuffer.buffer.readLong())
            else -> {
            }
        }
    }

    
    abstract fun onAdding(userId: Long)
    
    abstract fun onRemoved(userId: Long)
}
