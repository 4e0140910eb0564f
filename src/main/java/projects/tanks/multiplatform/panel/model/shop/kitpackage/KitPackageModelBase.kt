/*
 * Base for the kit package model, with KitPackageCC as its state type. Building it creates its
 * server helper, registers a KitPackageCC codec as the constructor codec under modelId, and then
 * sets id.
 */
package projects.tanks.multiplatform.panel.model.shop.kitpackage

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KitPackageModelBase() : Model<KitPackageCC?>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server: KitPackageModelServer
    var modelId: Long = 2103303438297476110
    override var id: Long = 0

    init {
        initCodecs()
        // Runs after initCodecs, so id and modelId hold the same value only once init finishes.
        id = modelId
    }

    /**
     * Called from init, so it runs before any subclass property initializers, and the protocol and
     * registry services are looked up at that point.
     */
    fun initCodecs() {
        server = KitPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(KitPackageCC::class, false)))
    }

    /**
     * Takes no action for any methodId in this base.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
