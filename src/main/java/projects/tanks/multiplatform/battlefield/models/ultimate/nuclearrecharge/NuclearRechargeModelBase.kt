/*
 * Client-side base for the nuclear recharge model. It dispatches incoming server calls by method
 * id to two abstract callbacks and exposes a server proxy for sending requests back. It also
 * registers the codec for NuclearRechargeCC under the model id. The property initializers run
 * before the init block, so modelId already holds its value when initCodecs uses it.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.nuclearrecharge

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class NuclearRechargeModelBase : Model<NuclearRechargeCC>() {
    lateinit var server : NuclearRechargeModelServer

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    var modelId : Long = 4388979890807820236

    val _onFailedId : Long = 9119326381010148347

    val _onRechargedId : Long = 8652232813462564395

    override var id : Long  = 0

    abstract fun onFailed()

    abstract fun onRecharged()

    /**
     * Neither callback takes arguments, so the buffer is never read. A method id that matches
     * neither constant is silently ignored.
     */
    override operator fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        if (methodId == _onFailedId) {
            onFailed()
        }
        else if (methodId == _onRechargedId) {
            onRecharged()
        }
    }

    /**
     * This runs in the abstract base before any subclass initializers, so server and the codec
     * registration exist before the subclass constructor body runs.
     */
    init {
        this.initCodecs()
        id = (modelId)
    }

    fun initCodecs() {
        server = NuclearRechargeModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(NuclearRechargeCC::class, false)))
    }

}
