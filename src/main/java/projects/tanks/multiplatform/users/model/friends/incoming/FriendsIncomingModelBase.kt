/*
 * Decodes server calls for a model whose constructor data is a UserContainerCC, turning each
 * recognised method ID into a callback that receives one user ID. Construction creates the server
 * object and registers the constructor codec under modelId; subclasses implement onAdding and
 * onRemoved.
 */
package projects.tanks.multiplatform.users.model.friends.incoming

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC

abstract class FriendsIncomingModelBase : Model<UserContainerCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    
    
    lateinit var server : FriendsIncomingModelServer

    var modelId : Long = 6666386288157781248L
    
    
    val _onAddingId : Long = 6157413826083170869L
    val _onRemovedId : Long = 6412387886607470668L

    /**
     * Initializers run in declaration order, so this block must stay below modelId; placed above
     * it, the codec would be registered under 0.
     */
    init {
        initCodecs()
    }

    fun initCodecs() {
        server = FriendsIncomingModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserContainerCC::class, false)))
    }

    override var id: Long = modelId

    /**
     * Each known method reads exactly one long from the buffer; unknown IDs are ignored and the
     * buffer is left unread.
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
