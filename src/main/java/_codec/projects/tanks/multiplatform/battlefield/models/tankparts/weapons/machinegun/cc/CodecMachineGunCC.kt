/*
 * Turns a MachineGunCC into a fixed sequence of buffer values and back, field by field in the same
 * order both ways. init must run first, because it fetches the Boolean codec used for started. The
 * other ten fields go straight through the raw buffer as ints or floats, so decode and encode must
 * agree on both the order and the type of each one.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC

class CodecMachineGunCC() : ICodec {

    /**
     * Set only by init; reading it before init has run makes Kotlin throw
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_started: ICodec

    override fun init(protocol: IProtocol) {
        codec_started =  protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    /**
     * Reads in exactly the order encode writes, with no tags, so reordering or adding a read
     * shifts every value after it. Example: swapping the shellSpeed and shotRange reads would load
     * each value into the other's field.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = MachineGunCC()
        
        cc.maxRicochetAngle = protocolBuffer.buffer.readFloat()
        cc.maxRicochetCount = protocolBuffer.buffer.readInt()
        cc.shellRadius = protocolBuffer.buffer.readFloat()
        cc.shellSpeed = protocolBuffer.buffer.readFloat()
        cc.shotRange = protocolBuffer.buffer.readFloat()
        cc.spinDownTime = protocolBuffer.buffer.readInt()
        cc.spinUpTime = protocolBuffer.buffer.readInt()
        // started is the one field that goes through another codec rather than the raw buffer, and
        // it sits between spinUpTime and state on both sides.
        cc.started = codec_started.decode(protocolBuffer) as Boolean
        cc.state = protocolBuffer.buffer.readFloat()
        cc.temperatureHittingTime = protocolBuffer.buffer.readInt()
        cc.weaponTurnDecelerationCoeff = protocolBuffer.buffer.readFloat()
        
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?){
        // Null is refused with an exception rather than writing nothing, since decode always
        // expects all eleven values.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        
        // Any object that is not a MachineGunCC fails this cast with ClassCastException before
        // anything is written.
        val cc = obj as MachineGunCC
        
        
        protocolBuffer.buffer.writeFloat(cc.maxRicochetAngle)
        
        
        protocolBuffer.buffer.writeInt(cc.maxRicochetCount)
        
        
        protocolBuffer.buffer.writeFloat(cc.shellRadius)
        
        
        protocolBuffer.buffer.writeFloat(cc.shellSpeed)
        
        
        protocolBuffer.buffer.writeFloat(cc.shotRange)
        
        
        protocolBuffer.buffer.writeInt(cc.spinDownTime)
        
        
        protocolBuffer.buffer.writeInt(cc.spinUpTime)
        
        
        // Must stay at this position to match the read of started in decode.
        codec_started.encode(protocolBuffer, cc.started)
        
        
        protocolBuffer.buffer.writeFloat(cc.state)
        
        
        protocolBuffer.buffer.writeInt(cc.temperatureHittingTime)
        
        
        protocolBuffer.buffer.writeFloat(cc.weaponTurnDecelerationCoeff)
        
    }
}
