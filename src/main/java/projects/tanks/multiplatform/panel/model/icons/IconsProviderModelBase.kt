/*
 * Base for the icons model, whose constructor data is IconsProviderCC. On creation it builds the
 * server helper, registers the IconsProviderCC codec with the model registry under modelId and
 * copies modelId into id; invoke matches no method id, so every call is ignored.
 */
package projects.tanks.multiplatform.panel.model.icons

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class IconsProviderModelBase : Model<IconsProviderCC>() {
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    lateinit var server: IconsProviderModelServer
    private var modelId: Long = 3152693668290247629L


    override var id: Long = 0

    fun initCodecs() {
        server = IconsProviderModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(IconsProviderCC::class, false)))
    }


    /**
     * Must stay below modelId: Kotlin runs initializers in source order, and initCodecs reads
     * modelId.
     */
    init {
        initCodecs()
        id = modelId
    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
        }
    }


}
