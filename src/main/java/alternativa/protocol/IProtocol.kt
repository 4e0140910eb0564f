package alternativa.protocol

import alternativa.buffer.ByteBufferWrapper
import kotlin.reflect.KClass

/**
 * The codec registry and the packet framing shared by every channel.
 */
interface IProtocol {
    /**
     * A later registration for the same type replaces the earlier one.
     */
    fun registerCodecForType(type: KClass<*>, codec: ICodec)

    /**
     * Returns an initialised codec for the info; throws when a type has no codec.
     */
    fun getCodec(info: ICodecInfo): ICodec

    fun getCodec(type: KClass<*>): ICodec

    fun getCodec(type: KClass<*>, optional: Boolean): ICodec

    /**
     * Writes the remaining bytes of src's buffer and its optional map bits into dst as one packet,
     * then flips dst for reading (CommandEncoder hands it straight to the protection context).
     */
    fun wrapPacket(dst: ByteBufferWrapper, src: ProtocolBuffer)

    /**
     * Reads one whole packet from src into dst (flipped for reading) and returns true; returns
     * false and leaves src untouched when src does not hold a whole packet yet.
     */
    fun unwrapPacket(src: ByteBufferWrapper, dst: ProtocolBuffer): Boolean
}
