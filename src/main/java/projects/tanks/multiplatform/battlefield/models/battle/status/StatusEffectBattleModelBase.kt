/*
 * Registers a codec for StatusEffectBattleCC under this model's id, so the registry can decode the
 * model's constructor data. It also builds the server helper. It accepts no incoming method calls.
 */
package projects.tanks.multiplatform.battlefield.models.battle.status

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class StatusEffectBattleModelBase : Model<StatusEffectBattleCC>() {
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    lateinit var server: StatusEffectBattleModelServer

    private var modelId: Long = 6141842138930446750
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * This is called from init, so every new instance registers the codec again under the same
     * modelId.
     */
    fun initCodecs() {
        server = StatusEffectBattleModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(StatusEffectBattleCC::class, false))
        )
    }

    /**
     * Every methodId is ignored and the buffer is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
