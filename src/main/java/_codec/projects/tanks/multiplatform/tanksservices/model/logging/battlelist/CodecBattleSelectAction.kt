/*
 * Converts BattleSelectAction values to and from an int code. decode maps codes 0 to 4 through an
 * explicit table and throws on any other value. encode writes the ordinal instead, so a value
 * survives a round trip only while the enum's declaration order matches this table.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.logging.battlelist

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction

class CodecBattleSelectAction : ICodec {
    override fun init(protocol: IProtocol) {
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        return when(code) {
            0 -> BattleSelectAction.SELECT_BATTLE
            1 -> BattleSelectAction.CHOOSE_MODE
            2 -> BattleSelectAction.CREATE_BATTLE
            3 -> BattleSelectAction.ENTER_TO_BATTLE
            4 -> BattleSelectAction.COPY_BATTLE_LINK
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        obj as BattleSelectAction
        // For example, ENTER_TO_BATTLE must be declared fourth for its ordinal to be 3, the code
        // decode maps back to it.
        protocolBuffer.buffer.writeInt(obj.ordinal)
    }
}
