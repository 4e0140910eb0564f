/*
 * Base of the presents settings model. On construction it creates its server side, registers a
 * PresentsSettingsCC codec under the fixed modelId and takes that id as its own. No incoming call
 * is handled.
 */
package projects.tanks.multiplatform.panel.model.presents

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 Настройки подарков.
 */
abstract class PresentsSettingsModelBase : Model<PresentsSettingsCC>() {
    lateinit var server: PresentsSettingsModelServer

    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    @JvmField
    var modelId: Long = 7307951074626252633
    override var id: Long = 0

    /**
     * This block must follow modelId and the delegate declarations, because Kotlin runs
     * initializers in order; placed earlier, registration would see modelId as 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = PresentsSettingsModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PresentsSettingsCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
