/*
 * Base for the premium package model: construction builds its server helper, registers the
 * PremiumPackageCC codec under modelId with the model registry and sets id to modelId.
 */
package projects.tanks.multiplatform.panel.model.shop.premiumpackage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PremiumPackageModelBase : Model<PremiumPackageCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    override var id: Long = 0
    var modelId: Long = 5138794050233567698
    lateinit var server: PremiumPackageModelServer

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        // Hands over this while construction is still in progress, so subclass fields are not yet
        // initialized at this point.
        server = PremiumPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,
            protocol.getCodec(TypeCodecInfo(PremiumPackageCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
