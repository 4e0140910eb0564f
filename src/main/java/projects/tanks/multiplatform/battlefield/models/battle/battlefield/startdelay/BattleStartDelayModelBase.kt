/*
 * Sends one incoming method to its handler: when the id equals _startBattleId, invoke calls the
 * abstract startBattle and reads no arguments; any other id is ignored. Construction creates the
 * server, registers a BattleStartDelayCC constructor codec under modelId and then sets id.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.startdelay

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleStartDelayModelBase : Model<BattleStartDelayCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server: BattleStartDelayModelServer

    private var modelId = 8980131978880882207L
    override var id: Long = 0L

    val _startBattleId = 109481103048880710L

    fun initCodecs() {
        server = BattleStartDelayModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(
                TypeCodecInfo(BattleStartDelayCC::class, false)
            )
        )
    }

    init {
        initCodecs()
        id = modelId
    }

    /**
     * The buffer is left untouched because startBattle takes no parameters.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _startBattleId) {
            startBattle()
            return
        }
    }

    abstract fun startBattle()
}
