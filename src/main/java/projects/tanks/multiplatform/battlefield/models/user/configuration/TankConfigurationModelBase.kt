/*
 * Base for the tank configuration model. Construction creates its server-side sender and registers
 * the codec for TankConfigurationCC under a fixed model id, which it then also adopts as its own
 * id. Incoming calls reach invoke, which dispatches no method.
 */
package projects.tanks.multiplatform.battlefield.models.user.configuration

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankConfigurationModelBase : Model<TankConfigurationCC>() {
    lateinit var server: TankConfigurationModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    
    var modelId = 3317051239895575278L
    override var id: Long = 0

    /**
     * modelId is already set here because its declaration comes first. initCodecs runs here so the
     * lateinit server is assigned before anything can read it.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = TankConfigurationModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TankConfigurationCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
