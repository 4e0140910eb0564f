/*
 * Six codecs, one per primitive type, write and read a bare value through the ProtocolBuffer's
 * byte buffer, with no tag, length or null marker around it. Protocol registers them by type at
 * construction. encode casts obj to the exact boxed type, so a null or a value of another type
 * fails with an exception instead of being written.
 */
package alternativa.protocol.impl

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * The built-in codecs of Protocol for the primitive types, big-endian as ByteBufferWrapper writes.
 */
internal abstract class PrimitiveCodec : ICodec {
    /**
     * Empty because a primitive codec uses no other codec, so Protocol's one-time init step does
     * nothing here.
     */
    override fun init(protocol: IProtocol) {}
}

internal class BooleanCodec : PrimitiveCodec() {
    /**
     * Only 1 or 0 is written for a boolean.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = protocolBuffer.buffer.writeByte(if (obj as Boolean) 1 else 0)
    /**
     * Any nonzero byte decodes as true, not only 1.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any = protocolBuffer.buffer.readByte() != 0.toByte()
}

internal class ByteCodec : PrimitiveCodec() {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = protocolBuffer.buffer.writeByte(obj as Byte)
    override fun decode(protocolBuffer: ProtocolBuffer): Any = protocolBuffer.buffer.readByte()
}

internal class ShortCodec : PrimitiveCodec() {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = protocolBuffer.buffer.writeShort(obj as Short)
    override fun decode(protocolBuffer: ProtocolBuffer): Any = protocolBuffer.buffer.readShort()
}

internal class IntCodec : PrimitiveCodec() {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = protocolBuffer.buffer.writeInt(obj as Int)
    override fun decode(protocolBuffer: ProtocolBuffer): Any = protocolBuffer.buffer.readInt()
}

internal class FloatCodec : PrimitiveCodec() {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = protocolBuffer.buffer.writeFloat(obj as Float)
    override fun decode(protocolBuffer: ProtocolBuffer): Any = protocolBuffer.buffer.readFloat()
}

internal class DoubleCodec : PrimitiveCodec() {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) = protocolBuffer.buffer.writeDouble(obj as Double)
    override fun decode(protocolBuffer: ProtocolBuffer): Any = protocolBuffer.buffer.readDouble()
}
