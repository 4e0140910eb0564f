/*
 * Converts GameScreen values to and from an int code. decode reads one int and looks it up in a
 * fixed table of 13 codes, 0 to 12. encode writes the enum's ordinal rather than consulting the
 * table, so the two directions agree only while GameScreen is declared in the table's order.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.logging.gamescreen

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen

class CodecGameScreen : ICodec {
    override fun init(protocol: IProtocol) {
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // A code below 0 or above 12, such as 13, throws instead of falling back to a default
        // screen.
        return when(code) {
            0 -> GameScreen.SHOP
            1 -> GameScreen.QUESTS
            2 -> GameScreen.BATTLE_SELECT
            3 -> GameScreen.GARAGE
            4 -> GameScreen.FRIENDS
            5 -> GameScreen.SETTINGS
            6 -> GameScreen.BATTLE
            7 -> GameScreen.STATISTICS
            8 -> GameScreen.EXIT_GAME
            9 -> GameScreen.CLAN
            10 -> GameScreen.MATCHMAKING
            11 -> GameScreen.LOBBY
            12 -> GameScreen.NEWS
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        obj as GameScreen
        protocolBuffer.buffer.writeInt(obj.ordinal)
    }
}
