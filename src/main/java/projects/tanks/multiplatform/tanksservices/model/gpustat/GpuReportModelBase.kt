/*
 * Base for a model with no constructor data (type Unit) that accepts no incoming calls and holds a
 * GpuReportModelServer for outbound reports. Construction builds that server first and then copies
 * modelId into id, so id starts equal to modelId.
 */
package projects.tanks.multiplatform.tanksservices.model.gpustat

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract public class GpuReportModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    public lateinit var server: GpuReportModelServer
    /**
     * Read once at construction; reassigning it later leaves id unchanged.
     */
    public var modelId: Long = 5427664491088584235L
    private var currentId: Long = 0L
    public fun initCodecs() {
        server = GpuReportModelServer(this)
    }
    override var id: Long
        get() = currentId
        set(id) {
        currentId = id
    }
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
    init {
        initCodecs()
        currentId = modelId
    }
}
