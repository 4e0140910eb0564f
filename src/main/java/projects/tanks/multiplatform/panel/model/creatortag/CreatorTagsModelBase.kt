/*
 * Base for a model constructed from CreatorTagsCC. Creating an instance builds a
 * CreatorTagsModelServer and registers a CreatorTagsCC codec with the model registry under the
 * fixed modelId, then copies modelId into id.
 */
package projects.tanks.multiplatform.panel.model.creatortag

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CreatorTagsModelBase : Model<CreatorTagsCC>() {

    lateinit var server : CreatorTagsModelServer
    private val protocol : IProtocol by ServiceDelegate()
    private val modelRegistry : ModelRegistry by ServiceDelegate()

    var modelId : Long = 965113061940997187L
    override var id : Long = 0

    /**
     * Initializers run in declaration order, so modelId must stay declared above this block;
     * otherwise registration would use 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = CreatorTagsModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,protocol.getCodec(TypeCodecInfo(CreatorTagsCC::class, false)))
    }

    override
    operator fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer)  {
    }
}
