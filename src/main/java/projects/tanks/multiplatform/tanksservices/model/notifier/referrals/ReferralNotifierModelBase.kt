/*
 * Receives server calls for the referral notifier model and hands the decoded user lists to a
 * subclass. At construction it registers a constructor codec for ReferralNotifierData under
 * modelId, builds the list codec and creates the server object. Afterwards, invoke matches the
 * incoming method id, decodes the buffer with that list codec and calls setIsReferral.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.referrals

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class ReferralNotifierModelBase : Model<ReferralNotifierData>() {
    
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    @Suppress("PropertyName")
    private lateinit var _setIsReferral_usersCodec : ICodec
    
    lateinit var server : ReferralNotifierModelServer
    private var modelId : Long = 8180405456677283364
    @Suppress("PropertyName")
    val _setIsReferralId : Long = 2039609684717744752L
    
    override var id : Long = 0
    
    /**
     * initCodecs must run here, before any invoke, because the lateinit codec and server are set
     * only there. id takes modelId only afterwards.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        server = ReferralNotifierModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ReferralNotifierData::class, false)))
        _setIsReferral_usersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ReferralNotifierData::class, false), false))
    }
    
    /**
     * Any method id other than _setIsReferralId is ignored, and the buffer is left unread.
     */
    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        if (methodId == _setIsReferralId) {
            val users:List<ReferralNotifierData> = _setIsReferral_usersCodec.decode(protocolBuffer) as List<ReferralNotifierData>
            setIsReferral(users)
        }
    }
    
    
    
    abstract fun setIsReferral(users : List<ReferralNotifierData>)
    
}
