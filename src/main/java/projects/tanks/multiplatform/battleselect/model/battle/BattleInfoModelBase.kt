/*
 * Receives server calls for the battle info model and passes them to abstract handlers that a
 * subclass implements. These calls cover the battle name, round start and finish, the fund, the
 * suspicion level and per-user suspicion flags. Construction builds the server object, registers a
 * BattleInfoCC codec under modelId and fetches the argument codecs. invoke then reads each
 * method's arguments from the buffer in a fixed order.
 */
package projects.tanks.multiplatform.battleselect.model.battle

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

@Suppress("ClassName", "CanBeParameter")
abstract class BattleInfoModelBase : Model<BattleInfoCC>() {
    /**
     * Компонент для кодирования и декодирования сообщений
     */
    private val protocol: IProtocol by ServiceDelegate()

    /**
     * Реестр моделей
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    lateinit var _setBattleName_nameCodec: ICodec

    lateinit var _updateSuspicion_suspicionLevelCodec: ICodec

    lateinit var _updateUserSuspiciousState_suspiciousCodec: ICodec

    lateinit var _updateUserSuspiciousState_suspiciousByIpCodec: ICodec

    lateinit var server: BattleInfoModelServer

    /**
     * Id модели для сервера
     */
    var modelId: Long = 2913056477936031270L

    /**
     * Серверный метод resetBattleName
     */
    val _resetBattleNameId: Long = 7403247229773089923L

    /**
     * Серверный метод roundFinished
     */
    val _roundFinishedId: Long = 8930926847959017775L

    /**
     * Серверный метод roundStarted
     */
    val _roundStartedId: Long = 6852580722697364034L

    /**
     * Серверный метод setBattleName
     */
    val _setBattleNameId: Long = 8399333088188950506L

    /**
     * Серверный метод updateFund
     */
    val _updateFundId: Long = 4503699991307339235L

    /**
     * Серверный метод updateSuspicion
     */
    val _updateSuspicionId: Long = 7708461874480136055L

    /**
     * Серверный метод updateUserSuspiciousState
     */
    val _updateUserSuspiciousStateId: Long = 2454305702329641583L

    override var id: Long = 0L

    /**
     * This runs before subclass initializers. id takes modelId's value here, and modelId is also
     * the key the constructor codec is registered under.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = BattleInfoModelServer(this)
        // The BattleInfoCC codec is registered in the model registry under modelId, which ties
        // this model's constructor data to that id.
        modelRegistry.registerModelConstructorCodec(
                modelId, protocol.getCodec(
                TypeCodecInfo(
                        BattleInfoCC::class, false
                )
        )
        )
        _setBattleName_nameCodec = protocol.getCodec(
                TypeCodecInfo(
                        String::class, false
                )
        )
        // The suspicion level is fetched through EnumCodecInfo rather than TypeCodecInfo because
        // BattleSuspicionLevel is decoded as an enum.
        _updateSuspicion_suspicionLevelCodec = protocol.getCodec(
                EnumCodecInfo(
                        BattleSuspicionLevel::class, false
                )
        )
        // Two separate Boolean codecs are kept for updateUserSuspiciousState, and each decodes one
        // flag in turn.
        _updateUserSuspiciousState_suspiciousCodec = protocol.getCodec(
                TypeCodecInfo(
                        Boolean::class, false
                )
        )
        _updateUserSuspiciousState_suspiciousByIpCodec = protocol.getCodec(
                TypeCodecInfo(
                        Boolean::class, false
                )
        )
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // resetBattleName and roundFinished take no arguments, so nothing is read from the
            // buffer for them.
            _resetBattleNameId -> resetBattleName()
            _roundFinishedId -> roundFinished()
            // The Int arguments of roundStarted and updateFund are read straight from the
            // underlying buffer, not through a codec.
            _roundStartedId -> roundStarted(
                    protocolBuffer.buffer.readInt()
            )
            _setBattleNameId -> setBattleName(
                    _setBattleName_nameCodec.decode(protocolBuffer) as String
            )
            _updateFundId -> updateFund(
                    protocolBuffer.buffer.readInt()
            )
            _updateSuspicionId -> updateSuspicion(
                    _updateSuspicion_suspicionLevelCodec.decode(protocolBuffer) as BattleSuspicionLevel
            )
            // The read order must match the sender's: first the user id as a raw Long, then
            // suspicious, then suspiciousByIp. For example, a buffer holding 42, true, false gives
            // updateUserSuspiciousState(42, true, false). Swapping the two decodes would swap the
            // flags.
            _updateUserSuspiciousStateId -> updateUserSuspiciousState(
                    protocolBuffer.buffer.readLong(), _updateUserSuspiciousState_suspiciousCodec.decode(protocolBuffer) as Boolean, _updateUserSuspiciousState_suspiciousByIpCodec.decode(
                    protocolBuffer
            ) as Boolean
            )
        }
    }

    abstract fun resetBattleName()

    abstract fun roundFinished()

    abstract fun roundStarted(timeLeftInSec: Int)

    abstract fun setBattleName(name: String)

    abstract fun updateFund(fund: Int)

    abstract fun updateSuspicion(suspicionLevel: BattleSuspicionLevel)

    abstract fun updateUserSuspiciousState(userId: Long, suspicious: Boolean, suspiciousByIp: Boolean)
}
