/*
 * Serializes SpeedCharacteristicsCC as thirteen consecutive floats: the base values first, then
 * the current values, then the deceleration and turn values. decode builds a new object and fills
 * it by reading in exactly the order encode writes. No length or tags separate the fields, so the
 * two sequences must stay in step. init does nothing because only primitive floats are handled.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics.SpeedCharacteristicsCC

public class CodecSpeedCharacteristicsCC : ICodec {
    
    /**
     * Reads thirteen floats in a fixed order; if a field is added, removed or moved here but not
     * in encode, every later field is read from the wrong position.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = SpeedCharacteristicsCC()
        cc.baseAcceleration = protocolBuffer.buffer.readFloat()
        cc.baseSpeed = protocolBuffer.buffer.readFloat()
        cc.baseTurnSpeed = protocolBuffer.buffer.readFloat()
        cc.baseTurretRotationSpeed = protocolBuffer.buffer.readFloat()
        cc.currentAcceleration = protocolBuffer.buffer.readFloat()
        cc.currentSpeed = protocolBuffer.buffer.readFloat()
        cc.currentTurnSpeed = protocolBuffer.buffer.readFloat()
        cc.currentTurretRotationSpeed = protocolBuffer.buffer.readFloat()
        cc.deceleration = protocolBuffer.buffer.readFloat()
        cc.reverseAcceleration = protocolBuffer.buffer.readFloat()
        cc.turnAcceleration = protocolBuffer.buffer.readFloat()
        cc.turnDeceleration = protocolBuffer.buffer.readFloat()
        cc.turnReverseAcceleration = protocolBuffer.buffer.readFloat()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null argument throws instead of writing anything, and a non-null object of another
        // type fails at the cast below.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as SpeedCharacteristicsCC
        protocolBuffer.buffer.writeFloat(cc.baseAcceleration)
        protocolBuffer.buffer.writeFloat(cc.baseSpeed)
        protocolBuffer.buffer.writeFloat(cc.baseTurnSpeed)
        protocolBuffer.buffer.writeFloat(cc.baseTurretRotationSpeed)
        protocolBuffer.buffer.writeFloat(cc.currentAcceleration)
        protocolBuffer.buffer.writeFloat(cc.currentSpeed)
        protocolBuffer.buffer.writeFloat(cc.currentTurnSpeed)
        protocolBuffer.buffer.writeFloat(cc.currentTurretRotationSpeed)
        protocolBuffer.buffer.writeFloat(cc.deceleration)
        protocolBuffer.buffer.writeFloat(cc.reverseAcceleration)
        protocolBuffer.buffer.writeFloat(cc.turnAcceleration)
        protocolBuffer.buffer.writeFloat(cc.turnDeceleration)
        protocolBuffer.buffer.writeFloat(cc.turnReverseAcceleration)
    }
    
    override fun init(protocol: IProtocol) {
        
    }
    
}
