/*
 * Facebook internal login model: construction creates a FacebookInternalLoginModelServer bound to
 * this model and assigns modelId as id, and invoke accepts no method ids, so every incoming call
 * is ignored without reading its buffer.
 */
package projects.tanks.multiplatform.partners.impl.facebook.login

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class FacebookInternalLoginModelBase : Model<Unit>() {

    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    lateinit var server: FacebookInternalLoginModelServer
    var modelId:Long = 5638088222535192685L
    override var id = 0L
    init {
        initCodecs()
        id = modelId
    }

    /**
     * This is public, so calling it again replaces server with a fresh instance.
     */
    fun initCodecs() {
        server = FacebookInternalLoginModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
        }
    }
}
