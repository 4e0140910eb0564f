/*
 * Client model base for the common bonus data. Building it creates the server helper and registers
 * the BonusCommonCC codec with the model registry under modelId, then adopts that id. invoke
 * accepts any method id and leaves the buffer untouched.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.common

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BonusCommonModelBase : Model<BonusCommonCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: BonusCommonModelServer
    var modelId = 8966480724474352542
    override var id: Long = 0
    /**
     * Property initializers above run first in text order, so modelId is set before initCodecs
     * uses it and before id copies it.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = BonusCommonModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BonusCommonCC::class, false)))
    }

    operator override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
