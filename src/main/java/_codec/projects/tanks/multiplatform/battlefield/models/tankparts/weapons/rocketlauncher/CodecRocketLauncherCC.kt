/*
 * Converts a RocketLauncherCC to and from twelve raw ints and floats on the protocol buffer,
 * reading and writing them in one shared fixed order. It needs nothing from the protocol, so init
 * is empty. Decode and encode must agree on the order of the fields and on whether each one is an
 * int or a float.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

class CodecRocketLauncherCC() : ICodec {

    
    /**
     * Left empty because every field is a primitive read or written directly, so there is no codec
     * to look up.
     */
    override fun init(protocol: IProtocol) {
        
    }

    /**
     * Each read takes the next value with no tag or length, so its type must match the write.
     * Reading salvoSize with readFloat would misread it and could shift every later field.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = RocketLauncherCC()
        
        cc.boostPhaseDuration = protocolBuffer.buffer.readInt()
        cc.maxAngularSpeed = protocolBuffer.buffer.readFloat()
        cc.maxSpeed = protocolBuffer.buffer.readFloat()
        cc.minAngularSpeed = protocolBuffer.buffer.readFloat()
        cc.minSpeed = protocolBuffer.buffer.readFloat()
        cc.salvoAimingGracePeriod = protocolBuffer.buffer.readInt()
        cc.salvoAimingTime = protocolBuffer.buffer.readInt()
        cc.salvoReloadTime = protocolBuffer.buffer.readInt()
        cc.salvoSize = protocolBuffer.buffer.readInt()
        cc.shellRadius = protocolBuffer.buffer.readFloat()
        cc.shotRange = protocolBuffer.buffer.readFloat()
        cc.timeBetweenShotsOfSalvo = protocolBuffer.buffer.readInt()
        
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?){
        // Null is rejected with an exception, since the format has no way to mark an absent
        // object.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        
        // A wrong type fails here with ClassCastException before anything is written, so the
        // buffer is left untouched.
        val cc = obj as RocketLauncherCC
        
        
        // Writes follow decode's order field for field, starting with boostPhaseDuration as an
        // int.
        protocolBuffer.buffer.writeInt(cc.boostPhaseDuration)
        
        
        protocolBuffer.buffer.writeFloat(cc.maxAngularSpeed)
        
        
        protocolBuffer.buffer.writeFloat(cc.maxSpeed)
        
        
        protocolBuffer.buffer.writeFloat(cc.minAngularSpeed)
        
        
        protocolBuffer.buffer.writeFloat(cc.minSpeed)
        
        
        protocolBuffer.buffer.writeInt(cc.salvoAimingGracePeriod)
        
        
        protocolBuffer.buffer.writeInt(cc.salvoAimingTime)
        
        
        protocolBuffer.buffer.writeInt(cc.salvoReloadTime)
        
        
        protocolBuffer.buffer.writeInt(cc.salvoSize)
        
        
        protocolBuffer.buffer.writeFloat(cc.shellRadius)
        
        
        protocolBuffer.buffer.writeFloat(cc.shotRange)
        
        
        // timeBetweenShotsOfSalvo comes last on both sides, so a new field added after it needs a
        // matching read after decode's last one.
        protocolBuffer.buffer.writeInt(cc.timeBetweenShotsOfSalvo)
        
    }
}
