/*
 * Client model base for gold bonuses. Building it creates the server helper, registers the
 * BattleGoldBonusCC codec under modelId and fetches a codec for game objects. It then adopts
 * modelId as its id. Afterwards invoke routes incoming method ids, and for the goldTaken id it
 * decodes a user object and hands it to the subclass's goldTaken.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleGoldBonusesModelBase : Model<BattleGoldBonusCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: BattleGoldBonusesModelServer
    /**
     * Serves both as the key for the constructor codec registration and as this model's id.
     */
    var modelId = 510571369984788727
    val _goldTakenId: Long = 9132611606180179497L
    lateinit var _goldTaken_userCodec: ICodec
    override var id: Long = 0

    /**
     * Kotlin runs property initializers and init blocks in text order, so modelId and _goldTakenId
     * already hold their values here. initCodecs must finish before any invoke, because invoke
     * reads the lateinit codec.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = BattleGoldBonusesModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleGoldBonusCC::class, false)))
        _goldTaken_userCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    operator override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A method id that matches no branch is ignored, and the buffer is left unread.
        when (methodId) {
            _goldTakenId -> {
                var user = _goldTaken_userCodec.decode(protocolBuffer)
                // Throws ClassCastException if the codec yields something that is not an
                // IGameObject.
                goldTaken(user as IGameObject)
            }
        }
    }

    abstract fun goldTaken(user: IGameObject)

}
