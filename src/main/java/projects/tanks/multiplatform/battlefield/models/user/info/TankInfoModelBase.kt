/*
 * Base for the tank info model: on construction it creates its server object and registers a
 * TankInfoCC codec under its model id. Subclasses receive no incoming method calls through invoke.
 */
package projects.tanks.multiplatform.battlefield.models.user.info

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankInfoModelBase: Model<TankInfoCC>() {

    private var modelId : Long = 5543162332469864498

    lateinit var server: TankInfoModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: alternativa.client.registry.ModelRegistry by ServiceDelegate()

    /**
     * Runs during construction, so the protocol and model registry services must already be
     * available before any subclass is instantiated.
     */
    init {
        initCodecs()
    }

    override var id : Long = modelId

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    fun initCodecs(){
        server = TankInfoModelServer(this)
        // Ties decoding of this model's TankInfoCC construction data to modelId in the registry.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TankInfoCC::class, false)))
    }

}
