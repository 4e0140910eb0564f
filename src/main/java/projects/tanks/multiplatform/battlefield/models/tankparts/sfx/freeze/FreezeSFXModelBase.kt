/*
 * Binds the freeze effect model to its fixed numeric id. During construction, it registers a
 * FreezeSFXCC codec under that id and creates its server companion.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FreezeSFXModelBase : Model<FreezeSFXCC>() {
    lateinit var server: FreezeSFXModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    var modelId: Long = 844040023906032853L

    override var id: Long = modelId

    /**
     * Initialization
     */
    fun initCodecs() {
        server = FreezeSFXModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(FreezeSFXCC::class, false)))
    }

    init {
        // Initializers and init blocks run in declaration order, so the service delegates and
        // modelId are already set here.
        initCodecs()
        id = modelId
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
