/*
 * Converts a TrackedChassisCC bean to and from the protocol buffer as ten consecutive floats, with
 * decode and encode walking the same properties in the same alphabetical order. No nested codecs
 * are involved, so init has nothing to prepare and either method may be called at any time.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.TrackedChassisCC

class CodecTrackedChassisCC : ICodec {



    /**
     * Left empty because every field is a primitive float written directly to the buffer.
     */
    override fun init(protocol : IProtocol) {
    }

    /**
     * Position alone identifies each value; for example, the fifth float read becomes
     * reverseAcceleration. Reordering any line here without the matching change in encode silently
     * swaps values.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val modelBean = TrackedChassisCC();
        modelBean.acceleration = protocolBuffer.buffer.readFloat();
        modelBean.damping = protocolBuffer.buffer.readFloat();
        modelBean.deceleration = protocolBuffer.buffer.readFloat();
        modelBean.maxSpeed = protocolBuffer.buffer.readFloat();
        modelBean.reverseAcceleration = protocolBuffer.buffer.readFloat();
        modelBean.sideAcceleration = protocolBuffer.buffer.readFloat();
        modelBean.turnAcceleration = protocolBuffer.buffer.readFloat();
        modelBean.turnDeceleration = protocolBuffer.buffer.readFloat();
        modelBean.turnMaxSpeed = protocolBuffer.buffer.readFloat();
        modelBean.turnReverseAcceleration = protocolBuffer.buffer.readFloat();
        return modelBean
    }

    /**
     * A null bean throws before anything is written, and the order below must stay identical to
     * decode.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, bean: Any?) {
        if (bean == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val modelBean = bean as TrackedChassisCC;
        protocolBuffer.buffer.writeFloat(modelBean.acceleration);
        protocolBuffer.buffer.writeFloat(modelBean.damping);
        protocolBuffer.buffer.writeFloat(modelBean.deceleration);
        protocolBuffer.buffer.writeFloat(modelBean.maxSpeed);
        protocolBuffer.buffer.writeFloat(modelBean.reverseAcceleration);
        protocolBuffer.buffer.writeFloat(modelBean.sideAcceleration);
        protocolBuffer.buffer.writeFloat(modelBean.turnAcceleration);
        protocolBuffer.buffer.writeFloat(modelBean.turnDeceleration);
        protocolBuffer.buffer.writeFloat(modelBean.turnMaxSpeed);
        protocolBuffer.buffer.writeFloat(modelBean.turnReverseAcceleration);
    }
}
