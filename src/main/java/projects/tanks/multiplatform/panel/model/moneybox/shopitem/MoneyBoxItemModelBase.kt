/*
 * Base for the money box item model. On creation it builds its server sender and registers a
 * MoneyBoxItemCC codec under modelId as the model's constructor codec. It then sets id to modelId.
 * invoke does nothing here, so no incoming method is handled unless a subclass overrides it.
 */
package projects.tanks.multiplatform.panel.model.moneybox.shopitem

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MoneyBoxItemModelBase: Model<MoneyBoxItemCC>() {

    lateinit var server: MoneyBoxItemModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    var modelId = 6631806279300700792L

    override var id: Long = 0

    init {
        // modelId is declared above this block, so it is already set when initCodecs registers the
        // codec under it.
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        this.server = MoneyBoxItemModelServer(this)

        
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MoneyBoxItemCC::class, false)))


    }

    open override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
