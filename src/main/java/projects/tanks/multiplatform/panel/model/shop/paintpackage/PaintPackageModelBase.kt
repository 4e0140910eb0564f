/*
 * Base for the paint package model: construction creates its server helper, registers the
 * PaintPackageCC codec under modelId with the model registry and copies modelId into id.
 */
package projects.tanks.multiplatform.panel.model.shop.paintpackage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PaintPackageModelBase : Model<PaintPackageCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override var id: Long = 0
    var modelId: Long = 7881181052304665842
    lateinit var server: PaintPackageModelServer

    /**
     * Runs after modelId is initialized because that property is declared above; moved higher,
     * this block would register the codec under 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = PaintPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,
            protocol.getCodec(TypeCodecInfo(PaintPackageCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
