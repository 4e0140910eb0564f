/*
 * Client-side base for a model with no constructor data (type Unit) that accepts no incoming calls
 * and holds a TrackersLoggerModelServer for outbound calls. Construction creates that server first
 * and then copies modelId into the id property.
 */
package projects.tanks.multiplatform.tanksservices.model.analytics

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract public class TrackersLoggerModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    public lateinit var server: TrackersLoggerModelServer
    /**
     * Read once at construction, so reassigning it later does not change id.
     */
    public var modelId: Long = 3107451137018937608L
    private var currentId: Long = 0L
    public fun initCodecs() {
        server = TrackersLoggerModelServer(this)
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
