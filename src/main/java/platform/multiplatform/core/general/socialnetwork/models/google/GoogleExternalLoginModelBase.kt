/*
 * Base for the Google external-login model, whose data type is Unit?. Construction creates its
 * GoogleExternalLoginModelServer and sets id from modelId. Unlike
 * SocialNetworkParametersModelBase, it registers no constructor codec.
 */
package platform.multiplatform.core.general.socialnetwork.models.google

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import kotlin.Unit

abstract class GoogleExternalLoginModelBase : Model<Unit?>() {
    lateinit var server: GoogleExternalLoginModelServer

    private val protocol by ServiceDelegate<IProtocol>()

    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    var modelId = 568842221895257351L

    /**
     * id copies modelId once, at construction, so reassigning modelId later leaves id unchanged.
     */
    override var id = modelId

    init {
        initCodecs()
    }

    fun initCodecs() {
        server = GoogleExternalLoginModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
