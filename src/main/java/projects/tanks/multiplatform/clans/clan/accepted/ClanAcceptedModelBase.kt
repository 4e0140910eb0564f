/*
 * Receives two server calls about accepted clan users and hands each call's user id to a subclass.
 * Construction creates the matching ClanAcceptedModelServer and registers the ContainerCC
 * constructor codec under modelId. After that, invoke routes incoming calls by method id.
 */
package projects.tanks.multiplatform.clans.clan.accepted

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.container.ContainerCC

abstract class ClanAcceptedModelBase : Model<ContainerCC>() {
    lateinit var server: ClanAcceptedModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    var modelId: Long = 871785774630866042L
    
    val _onAddingId: Long = 8505528268518035537L
    
    val _onRemovedId: Long = 5416959277000689134L
    
    override var id: Long = 0L
    
    /**
     * modelId is declared above this block, so it already holds its value when initCodecs uses it
     * and when it is copied into id.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ClanAcceptedModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class, false)))
    }
    
    // Dispatches incoming server calls by method id
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Both branches read a single Long user id straight from the buffer. Any other method id
        // is ignored without reading anything.
        if (methodId == _onAddingId) {
            onAdding(protocolBuffer.buffer.readLong())
        }
        else if (methodId == _onRemovedId) {
            onRemoved(protocolBuffer.buffer.readLong())
        }
    }
        
    abstract fun onAdding(userId: Long)
    
    abstract fun onRemoved(userId: Long)
}
