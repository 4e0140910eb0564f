/*
 * Base for the profile visibility model. On construction it creates its outbound server and
 * registers a ProfileVisibilityModelCC codec as this model's constructor codec under the fixed
 * model id. invoke handles no incoming calls.
 */
package projects.tanks.multiplatform.panel.model.profilevisibility

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ProfileVisibilityModelBase : Model<ProfileVisibilityModelCC>() {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    lateinit var server : ProfileVisibilityModelServer
        var modelId : Long = 5780017129265868734L


    override var id: Long = 0L

        init{
            initCodecs()
            id = modelId}

    fun initCodecs() {
        server = ProfileVisibilityModelServer(this)

        // The codec is registered under modelId, the same value the init block later copies into
        // id.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ProfileVisibilityModelCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }



}
