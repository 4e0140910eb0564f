/*
 * Receives showcase reload messages for a model object and passes them to abstract hooks.
 * Construction registers the ShowcaseReloadCC decoder under the model ID, builds a codec for lists
 * of Long and creates the server proxy. invoke then matches each incoming method ID and decodes
 * its arguments from the buffer.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.showcase

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class ShowcaseReloadModelBase : Model<ShowcaseReloadCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    
    lateinit var server: ShowcaseReloadModelServer
    
    private lateinit var _cardsLoaded_cardsIdsCodec: ICodec
    
    private var modelId = 3158865759308567017L
    val _cardsLoadedId = 1546812176596843466L
    val _updateReloadConditionId = 7643551550466805627L
    
    override var id: Long = 0L
    
    /**
     * Kotlin runs initializers in declaration order, so protocol, modelRegistry and modelId are
     * ready before this block. Moving the block above them would break initCodecs.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        server = ShowcaseReloadModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShowcaseReloadCC::class, false)))
        _cardsLoaded_cardsIdsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    }
    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _cardsLoadedId) {
            val cardsIds: List<Long> = _cardsLoaded_cardsIdsCodec.decode(protocolBuffer) as List<Long>
            cardsLoaded(cardsIds)
        } else if (methodId == _updateReloadConditionId) {
            // Kotlin evaluates arguments left to right, so the first int read is the coin price
            // and the second is the time. A method ID matching neither branch falls through
            // without reading anything.
            updateReloadCondition(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt())
        }
    }
    
    abstract fun cardsLoaded(cardsIds: List<Long>)
    abstract fun updateReloadCondition(nextReloadCoinPrice: Int, timeUntilFreeReloadMs: Int)
}
