/*
 * Receives tip lists from the server. Construction runs initCodecs, which creates the outgoing
 * TipsLoaderModelServer and a list codec for TipsClientData. invoke matches the tips method id,
 * decodes the list and an int hashCode, and passes both to the abstract tips callback that a
 * subclass implements.
 */
package projects.tanks.multiplatform.panel.model.tips

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class TipsLoaderModelBase : Model<Unit>() {
    lateinit var server: TipsLoaderModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 2189854044760689705L
    private val _tipsId: Long = 5565800680512107210L
    fun get_tipsId(): Long {
        return _tipsId
    }
    private lateinit var _tips_tipsClientDataCodec: ICodec

    abstract fun tips(tipsClientData: List<TipsClientData>, hashCode: Int)

    override var id: Long = 0

    init {
        initCodecs()
        // The codec field is lateinit, so initCodecs has to run here, before any invoke call
        // reaches it.
        id = modelId
    }
    fun initCodecs() {
        server = TipsLoaderModelServer(this)
        val _tips_tipsClientDataCodecInfo = ListCodecInfo(TypeCodecInfo(TipsClientData::class, false), false)
        _tips_tipsClientDataCodec = protocol.getCodec(_tips_tipsClientDataCodecInfo)
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _tipsId -> {
                // The list is decoded first, then the hashCode is read as a raw int straight from
                // the underlying buffer. The reads must follow the order the sender wrote them in.
                // Any other method id falls through and does nothing.
                val _tips_tipsClientDataObject = _tips_tipsClientDataCodec.decode(protocolBuffer) as List<TipsClientData>
                val _tips_hashCodeObject = protocolBuffer.getBuffer().readInt()
                tips(_tips_tipsClientDataObject, _tips_hashCodeObject)
            }
        }
    }
}
