/*
 * Client model base that, on construction, creates its server helper and registers a codec for
 * ActiveAfterDeathCC under modelId. The class handles no incoming methods.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ActiveAfterDeathModelBase: Model<ActiveAfterDeathCC>() {
    lateinit var server: ActiveAfterDeathModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

         var modelId = 8166810800706377715L
        private set

    /**
     * Declared after modelId, so initCodecs sees the id already set when it registers the codec.
     */
    init {
        initCodecs()
    }

    fun initCodecs() {
        // Init client to server
    server = ActiveAfterDeathModelServer(this)

        // Init ProtocolBuffer codec
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ActiveAfterDeathCC::class, false)))
    }

    override var id = modelId

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // No branches exist, so any methodId is ignored and the buffer is left unread.
        when (methodId) {
        }
    }

}
