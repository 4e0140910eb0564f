/*
 * Base for the Telegram entrance model. Construction creates its TelegramEntranceModelServer and
 * registers a TelegramEntranceModelCC codec under modelId. It then sets the inherited id to
 * modelId.
 */
package projects.tanks.multiplatform.entrance.model.entrance.telegram

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TelegramEntranceModelBase : Model<TelegramEntranceModelCC>() {
    lateinit var server : TelegramEntranceModelServer

    // Declared before init, which already uses these services
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    var modelId: Long = 4847045464927670706L

    /**
     * Declared before init, so init's assignment of modelId overrides this 0; if it were declared
     * after init, the 0 would win.
     */
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        server = TelegramEntranceModelServer(this)
        
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TelegramEntranceModelCC::class, false)))
    }
    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        
    }
}
