/*
 * Base for the stars package model. On construction it builds its server stub, registers a
 * non-optional StarsPackageCC codec for modelId, and then sets id. invoke discards every incoming
 * method.
 */
package projects.tanks.multiplatform.panel.model.shop.stars

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class StarsPackageModelBase : Model<StarsPackageCC>() {

    lateinit var server: StarsPackageModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    var modelId: Long = 1036461397335537760L
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Called from init while id is still 0, so the codec must be keyed by modelId, not id.
     */
    fun initCodecs() {
        server = StarsPackageModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StarsPackageCC::class, false)))
    }



    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
