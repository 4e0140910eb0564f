/*
 * Base for the model whose data is SocialNetworkParametersCC. Construction creates its server and
 * registers the protocol's codec for that type as the model's constructor codec under modelId.
 */
package platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SocialNetworkParametersModelBase : Model<SocialNetworkParametersCC?>() {
    lateinit var server: SocialNetworkParametersModelServer

    private val protocol by ServiceDelegate<IProtocol>()

    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    var modelId = 6359692933626160397L

    override var id = modelId

    init {
        // This runs after the protocol and modelRegistry delegates declared above it. Declaring
        // them below this block would leave them uninitialised when initCodecs reads them.
        initCodecs()
    }

    fun initCodecs() {
        server = SocialNetworkParametersModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SocialNetworkParametersCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
