/*
 * Tmall partner model: construction binds a TmallModelServer to this model and sets id to modelId,
 * while invoke matches no method id and drops every incoming call without reading its buffer.
 */
package projects.tanks.multiplatform.partners.impl.china.tmall

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class TmallModelBase : Model<Unit>() {

    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    lateinit var server: TmallModelServer
    var modelId:Long = 2640519651858568955L
    override var id = 0L
    /**
     * This block runs after modelId is initialised because modelId is declared above it; if it
     * were declared below, id would be set to 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = TmallModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
        }
    }
}
