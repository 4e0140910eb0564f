/*
 * Sets up GoldBoxPackageCC as this model's constructor data: the init block builds the server
 * wrapper, registers the codec under modelId, and only then assigns id, so id equals modelId after
 * construction.
 */
package projects.tanks.multiplatform.panel.model.shop.goldboxpackage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class GoldBoxPackageModelBase: Model<GoldBoxPackageCC>() {
    lateinit var server: GoldBoxPackageModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    open var modelId: Long = 806128205466208462L
    

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = GoldBoxPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GoldBoxPackageCC::class, false)))
    }

    /**
     * No method id is matched, so every incoming call is dropped and its buffer is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) = when (methodId) {
        else -> {}
    }

}
