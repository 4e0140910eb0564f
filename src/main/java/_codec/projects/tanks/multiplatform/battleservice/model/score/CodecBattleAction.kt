/*
 * Serializes a BattleAction as a single int on the protocol buffer: encode writes the constant's
 * ordinal, and decode maps the int back through a fixed table of 18 codes. No nested codecs are
 * needed, so init is empty and the codec works right after construction.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.score

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleservice.model.score.BattleAction

class CodecBattleAction : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as BattleAction
        // The wire code is the ordinal, so the enum's declaration order must match the decode
        // table; for example HEAL must have ordinal 3 to round-trip.
        val code = data.ordinal
        protocolBuffer.buffer.writeInt(code)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): BattleAction {
        val code = protocolBuffer.buffer.readInt()
        // Any int outside 0..17, including negatives, throws instead of falling back to a default.
        return when (code) {
            0 -> BattleAction.KILL
            1 -> BattleAction.KILL_ASSIST
            2 -> BattleAction.SUICIDE
            3 -> BattleAction.HEAL
            4 -> BattleAction.FLAG_DELIVERY
            5 -> BattleAction.FLAG_RETURN
            6 -> BattleAction.FLAG_DELIVERY_ASSIST
            7 -> BattleAction.DRONE_SUPPORT
            8 -> BattleAction.OVERDRIVE_SUPPORT
            9 -> BattleAction.BALL_DELIVERY
            10 -> BattleAction.BALL_DELIVERY_ASSIST
            11 -> BattleAction.POINT_CAPTURE
            12 -> BattleAction.POINT_RELEASE
            13 -> BattleAction.POINT_CAPTURE_ASSIST
            14 -> BattleAction.BOSS_KILL
            15 -> BattleAction.BOSS_KILL_ASSIST
            16 -> BattleAction.ARMS_RACE_LAST_KILL
            17 -> BattleAction.ARMS_RACE_LEVEL_UP
            else -> throw Exception("Enum item not found for code $code")
        }
    }

}
