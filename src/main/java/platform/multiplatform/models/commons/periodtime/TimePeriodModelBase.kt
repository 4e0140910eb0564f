/*
 * Base model that, on construction, creates its TimePeriodModelServer and registers a
 * TimePeriodModelCC codec from IProtocol with the ModelRegistry under modelId, then copies modelId
 * into id.
 */
package platform.multiplatform.models.commons.periodtime

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TimePeriodModelBase : Model<TimePeriodModelCC>() {

    lateinit var server: TimePeriodModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId = 8032192927455575509L
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Init calls this, so both services must be reachable during construction, and server is set
     * here before the constructor returns.
     */
    fun initCodecs() {
        server = TimePeriodModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TimePeriodModelCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
