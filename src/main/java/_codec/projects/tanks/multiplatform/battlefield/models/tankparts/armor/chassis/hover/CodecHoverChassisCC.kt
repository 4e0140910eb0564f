/*
 * Converts a HoverChassisCC bean to and from the protocol buffer. decode fills a new bean field by
 * field, and encode writes the same fields back in the identical sequence, so what one side writes
 * is exactly what the other reads. Floats pass directly through the buffer. The single Boolean
 * field goes through a nested codec, which init must fetch before either decode or encode runs.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover.HoverChassisCC

class CodecHoverChassisCC : ICodec {

    /**
     * Nested codec for the Boolean field; being lateinit, it makes decode or encode throw
     * UninitializedPropertyAccessException if called before init.
     */
    lateinit var codec_moveCameraRelative :  ICodec

    override fun init(protocol : IProtocol) {
        codec_moveCameraRelative = protocol.getCodec(TypeCodecInfo(Boolean::class, false ));
    }

    /**
     * Reads the properties in alphabetical name order: eight floats, then the Boolean through the
     * nested codec, then ten more floats. The sequence must match encode and the peer exactly,
     * because no tag or length is read before each value here. A moved or missing read shifts
     * every later value.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val modelBean = HoverChassisCC();
        modelBean.acceleration = protocolBuffer.buffer.readFloat();
        modelBean.deceleration = protocolBuffer.buffer.readFloat();
        modelBean.engineDifferentialFactor = protocolBuffer.buffer.readFloat();
        modelBean.engineIntegralFactor = protocolBuffer.buffer.readFloat();
        modelBean.enginePosition = protocolBuffer.buffer.readFloat();
        modelBean.engineProportionalFactor = protocolBuffer.buffer.readFloat();
        modelBean.maxControllableAngle = protocolBuffer.buffer.readFloat();
        modelBean.maxSpeed = protocolBuffer.buffer.readFloat();
        // The cast throws if the nested codec yields null or a non-Boolean value, which aborts the
        // whole decode.
        modelBean.moveCameraRelative = (codec_moveCameraRelative.decode(protocolBuffer)) as Boolean;
        modelBean.optimalSurfaceDistance = protocolBuffer.buffer.readFloat();
        modelBean.reverseAcceleration = protocolBuffer.buffer.readFloat();
        modelBean.tiltMoveMaxAngle = protocolBuffer.buffer.readFloat();
        modelBean.tiltMoveScale = protocolBuffer.buffer.readFloat();
        modelBean.tiltStabilityMaxAngle = protocolBuffer.buffer.readFloat();
        modelBean.tiltStabilityScale = protocolBuffer.buffer.readFloat();
        modelBean.turnAcceleration = protocolBuffer.buffer.readFloat();
        modelBean.turnDeceleration = protocolBuffer.buffer.readFloat();
        modelBean.turnMaxSpeed = protocolBuffer.buffer.readFloat();
        modelBean.turnReverseAcceleration = protocolBuffer.buffer.readFloat();
        return modelBean
    }

    /**
     * A null bean is rejected before any write, and a bean of another class fails the cast, also
     * before any write. The writes mirror decode one for one, so adding a property means inserting
     * it at the same position in both methods.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, bean: Any?) {
        if (bean == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val modelBean = bean as HoverChassisCC;
        protocolBuffer.buffer.writeFloat(modelBean.acceleration);
        protocolBuffer.buffer.writeFloat(modelBean.deceleration);
        protocolBuffer.buffer.writeFloat(modelBean.engineDifferentialFactor);
        protocolBuffer.buffer.writeFloat(modelBean.engineIntegralFactor);
        protocolBuffer.buffer.writeFloat(modelBean.enginePosition);
        protocolBuffer.buffer.writeFloat(modelBean.engineProportionalFactor);
        protocolBuffer.buffer.writeFloat(modelBean.maxControllableAngle);
        protocolBuffer.buffer.writeFloat(modelBean.maxSpeed);
        codec_moveCameraRelative.encode(protocolBuffer, modelBean.moveCameraRelative);
        protocolBuffer.buffer.writeFloat(modelBean.optimalSurfaceDistance);
        protocolBuffer.buffer.writeFloat(modelBean.reverseAcceleration);
        protocolBuffer.buffer.writeFloat(modelBean.tiltMoveMaxAngle);
        protocolBuffer.buffer.writeFloat(modelBean.tiltMoveScale);
        protocolBuffer.buffer.writeFloat(modelBean.tiltStabilityMaxAngle);
        protocolBuffer.buffer.writeFloat(modelBean.tiltStabilityScale);
        protocolBuffer.buffer.writeFloat(modelBean.turnAcceleration);
        protocolBuffer.buffer.writeFloat(modelBean.turnDeceleration);
        protocolBuffer.buffer.writeFloat(modelBean.turnMaxSpeed);
        protocolBuffer.buffer.writeFloat(modelBean.turnReverseAcceleration);
    }
}
