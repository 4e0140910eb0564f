/*
 * Declares a model whose construction data is a PresentsCC. On creation it builds its
 * PresentProfileModelServer and registers the PresentsCC codec, taken from the protocol service,
 * with the model registry under a fixed model id.
 */
package projects.tanks.multiplatform.garage.models.user.present

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PresentProfileModelBase : Model<PresentsCC>() {
    lateinit var server: PresentProfileModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    @JvmField
    var modelId: Long = 2433120830275396692

    override var id: Long = 0

    /**
     * initCodecs runs first and reads both service delegates during construction; id stays 0 until
     * the next line copies modelId into it.
     */
    init {
        this.initCodecs()
        this.id = this.modelId
    }

    fun initCodecs() {
        this.server = PresentProfileModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(
            this.modelId,
            this.protocol.getCodec(TypeCodecInfo(PresentsCC::class, false))
        )
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
