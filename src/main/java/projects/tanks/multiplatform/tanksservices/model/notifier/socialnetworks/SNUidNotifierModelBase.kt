/*
 * Decodes server calls for the snUid notifier model and passes the user lists to a subclass
 * through setSNUid. At construction, initCodecs registers the SNUidNotifierData constructor codec
 * under modelId with the model registry. It also creates the list codec for setSNUid and the
 * server object, and only after that is id set.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class SNUidNotifierModelBase : Model<SNUidNotifierData>() {
    
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    @Suppress("PropertyName")
    private lateinit var _setSNUid_usersCodec : ICodec
    
    lateinit var server : SNUidNotifierModelServer
    private var modelId : Long = 7480853897337546720
    @Suppress("PropertyName")
    val _setSNUidId : Long = 4769228253150636424L
    
    override var id : Long = 0
    
    /**
     * Order matters because invoke reads _setSNUid_usersCodec, which is lateinit and set only by
     * initCodecs.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        server = SNUidNotifierModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SNUidNotifierData::class, false)))
        _setSNUid_usersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(SNUidNotifierData::class, false), false))
    }
    
    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        if (methodId == _setSNUidId) {
            // The list read from the buffer is cast to List<SNUidNotifierData> without checking
            // its element types.
            val users:List<SNUidNotifierData> = _setSNUid_usersCodec.decode(protocolBuffer) as List<SNUidNotifierData>
            setSNUid(users)
        }
    }
    
    
    
    abstract fun setSNUid(users : List<SNUidNotifierData>)
    
}
