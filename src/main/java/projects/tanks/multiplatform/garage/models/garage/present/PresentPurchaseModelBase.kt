/*
 * Base for a model that receives one server call. invoke matches _setUidAvailableId, decodes a
 * non-optional Boolean and passes it to the abstract setUidAvailable that subclasses implement.
 * Construction creates the PresentPurchaseModelServer, prepares that codec and sets id.
 */
package projects.tanks.multiplatform.garage.models.garage.present

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PresentPurchaseModelBase: Model<Unit>() {

    lateinit var server: PresentPurchaseModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry  by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 3815790909435719096L
    override var id: Long = 0L
    init {
        initCodecs()
        id = modelId
    }

    lateinit var _setUidAvailable_availableCodec: ICodec

    fun initCodecs() {
        this.server = PresentPurchaseModelServer(this)
        // Called from the init block, so the lateinit codec declared above is assigned before any
        // invoke can decode with it.
        _setUidAvailable_availableCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))}

    /**
     * Initialized only after the init block has finished, which is safe because only invoke reads
     * it, after construction.
     */
    val _setUidAvailableId: Long = 3259883917031500114L

    /**
     * Any other method id is ignored without reading the buffer.
     */
    override fun invoke(methodId:Long, protocolBuffer: ProtocolBuffer) {
        when (methodId ) {
            _setUidAvailableId -> {
                val available = _setUidAvailable_availableCodec.decode(protocolBuffer) as Boolean
                setUidAvailable(available)
            }
            else -> {}
        }
    }

    abstract fun setUidAvailable(available: Boolean): Unit

}
