/*
 * Reads and writes a ColorTransformStruct as nine fields in a fixed order. For alpha, blue, green
 * and red in turn it handles a float multiplier followed by a short offset, and then the float t.
 * decode and encode walk the fields in the same order, so the layout is fixed by position, with no
 * tags or lengths.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct.ColorTransformStruct

class CodecColorTransformStruct : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val struct =  ColorTransformStruct()
        // Read order must match encode exactly, because swapping any two reads shifts every later
        // value onto the wrong field.
        struct.alphaMultiplier  = protocolBuffer.buffer.readFloat()
        struct.alphaOffset  = protocolBuffer.buffer.readShort()
        struct.blueMultiplier  = protocolBuffer.buffer.readFloat()
        struct.blueOffset  = protocolBuffer.buffer.readShort()
        struct.greenMultiplier  = protocolBuffer.buffer.readFloat()
        struct.greenOffset  = protocolBuffer.buffer.readShort()
        struct.redMultiplier  = protocolBuffer.buffer.readFloat()
        struct.redOffset  = protocolBuffer.buffer.readShort()
        struct.t  = protocolBuffer.buffer.readFloat()
        return struct
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val struct =  obj as ColorTransformStruct
        protocolBuffer.buffer.writeFloat(struct.alphaMultiplier)
        protocolBuffer.buffer.writeShort(struct.alphaOffset)
        protocolBuffer.buffer.writeFloat(struct.blueMultiplier)
        protocolBuffer.buffer.writeShort(struct.blueOffset)
        protocolBuffer.buffer.writeFloat(struct.greenMultiplier)
        protocolBuffer.buffer.writeShort(struct.greenOffset)
        protocolBuffer.buffer.writeFloat(struct.redMultiplier)
        protocolBuffer.buffer.writeShort(struct.redOffset)
        protocolBuffer.buffer.writeFloat(struct.t)
    }

    /**
     * No nested codecs are needed, since every field is a primitive read directly from the buffer,
     * so init does nothing.
     */
    override fun init(protocol: IProtocol) {
    }

}
