/*
 * Maps TankLogicState to an int code and back, decoding through an explicit table from 0 to 4.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.tank

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.tank.TankLogicState

public class CodecTankLogicState : ICodec {
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Codes outside 0 to 4 throw rather than fall back to a state.
        return when (code) {
            0 -> TankLogicState.NEW
            1 -> TankLogicState.OUT_OF_GAME
            2 -> TankLogicState.ACTIVATING
            3 -> TankLogicState.ACTIVE
            4 -> TankLogicState.DEAD
            else -> throw Exception("Enum item not found for code " + code)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // The round trip holds only while each ordinal equals its decode code, for example ACTIVE
        // at 3.
        val code = (obj as TankLogicState).ordinal
        protocolBuffer.buffer.writeInt(code)
    }
    
    override fun init(protocol: IProtocol) {
        
    }
}
