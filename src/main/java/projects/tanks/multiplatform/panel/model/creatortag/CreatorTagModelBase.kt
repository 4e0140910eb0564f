/*
 * Base for a model whose construction data is CreatorTagCC. Creating an instance builds the
 * CreatorTagModelServer used to send calls and registers a CreatorTagCC codec with the model
 * registry under modelId, then copies modelId into id.
 */
package projects.tanks.multiplatform.panel.model.creatortag

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CreatorTagModelBase : Model<CreatorTagCC>() {

    lateinit var server : CreatorTagModelServer
    private val protocol : IProtocol by ServiceDelegate()
    private val modelRegistry : ModelRegistry by ServiceDelegate()

    var modelId : Long = 6514486185481319524L
    override var id : Long = 0

    /**
     * Runs after the property initializers above it, so modelId already holds its value when
     * initCodecs registers the codec; id stays 0 until the next line.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = CreatorTagModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,protocol.getCodec(TypeCodecInfo(CreatorTagCC::class, false)))
    }

    override
    operator fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer)  {
    }
}
