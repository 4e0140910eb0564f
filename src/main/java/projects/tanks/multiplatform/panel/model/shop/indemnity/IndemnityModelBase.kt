/*
 * Sets up the indemnity model: construction creates an IndemnityModelServer bound to this model
 * and registers an IndemnityCC codec under modelId, letting the runtime unpack the model's
 * constructor data; id is then set to modelId.
 */
package projects.tanks.multiplatform.panel.model.shop.indemnity

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class IndemnityModelBase : Model<IndemnityCC>() {
    lateinit var server: IndemnityModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId = 7935550480449821024uL.toLong()

    override var id: Long = 0

    init {
        initCodecs()
        // Установим id модели
        id = modelId
    }

    /**
     * Each call builds a new server and registers the codec again under the same modelId.
     */
    fun initCodecs() {
        // Инициализируем серверную часть
        server = IndemnityModelServer(this)

        // Сообщим Протоколу и Рантайму о том, как упаковать/распаковать данные
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(IndemnityCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
        }
    }
}
