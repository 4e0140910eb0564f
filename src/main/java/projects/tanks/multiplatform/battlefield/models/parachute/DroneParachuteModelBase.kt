/*
 * Binds DroneParachuteCC to a fixed model id. On construction, the init block creates the
 * DroneParachuteModelServer helper. It then registers the protocol codec for DroneParachuteCC with
 * the model registry under that id, and copies the id into id.
 */
package projects.tanks.multiplatform.battlefield.models.parachute

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class DroneParachuteModelBase : Model<DroneParachuteCC>() {
    private val protocol by ServiceDelegate(IProtocol::class, null);
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null);

    lateinit var server: DroneParachuteModelServer
    fun initCodecs(): Unit  {
        server = DroneParachuteModelServer(this)

        val modelIntId = modelId;
        modelRegistry.registerModelConstructorCodec(modelIntId, protocol.getCodec(TypeCodecInfo(DroneParachuteCC::class, false)));
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
    }
    override var id: Long = 0L
    /**
     * Must stay above the init block. Initializers run top to bottom, so otherwise initCodecs
     * would read 0 and register the codec under 0.
     */
    private var modelId: Long = 7894174029759745197

    init {
        initCodecs()
        id = modelId
    }

}
