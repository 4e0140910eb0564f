/*
 * Maps codec descriptions to codecs and frames encoded bodies into packets and back. getCodec is
 * the single entry point for codecs: it looks up the cache by info, creates what is missing
 * (recursing into getCodec for element, key and value codecs), then runs init once per codec
 * instance. All registry state sits under one lock; Java monitors are reentrant, so the same
 * thread's recursion through createCodec and init back into getCodec does not block. wrapPacket
 * and unwrapPacket use no registry state.
 */
package alternativa.protocol.impl

import alternativa.buffer.ByteBufferWrapper
import alternativa.protocol.ICodec
import alternativa.protocol.ICodecInfo
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.codec.OptionalCodecDecorator
import alternativa.protocol.codec.complex.ArrayCodec
import alternativa.protocol.codec.complex.ByteBufferCodec
import alternativa.protocol.codec.complex.ListCodec
import alternativa.protocol.codec.complex.LongCodec
import alternativa.protocol.codec.complex.MapCodec
import alternativa.protocol.codec.complex.SetCodec
import alternativa.protocol.codec.complex.StringCodec
import alternativa.protocol.info.ArrayCodecInfo
import alternativa.protocol.info.CodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.SetCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.protocol.info.TypeNameCodecInfo
import java.util.IdentityHashMap
import kotlin.reflect.KClass

/**
 * The codec registry. Codecs are handed out initialised; a codec is marked initialised before its
 * init runs, so types that refer to themselves get the same (still initialising) codec back.
 *
 * Packet format (wrapPacket/unwrapPacket), big-endian:
 * [int32 body length][int32 optional bit count][(bits + 7) / 8 bytes of bits, first bit highest][body]
 */
class Protocol : IProtocol {
    private val lock = Any()
    /**
     * Codecs registered by exact class. The init block seeds the built-in ones, and registering a
     * class again replaces its codec.
     */
    private val codecsByType = HashMap<KClass<*>, ICodec>()
    /**
     * Cache of every codec handed out, keyed by the infos' equals and hashCode, so equal infos
     * share one codec instance.
     */
    private val codecsByInfo = HashMap<ICodecInfo, ICodec>()
    /**
     * Keyed by identity, so each codec instance is marked and initialised once, however its equals
     * is defined.
     */
    private val initialised = IdentityHashMap<ICodec, Boolean>()

    init {
        registerCodecForType(Boolean::class, BooleanCodec())
        registerCodecForType(Byte::class, ByteCodec())
        registerCodecForType(Short::class, ShortCodec())
        registerCodecForType(Int::class, IntCodec())
        registerCodecForType(Long::class, LongCodec())
        registerCodecForType(Float::class, FloatCodec())
        registerCodecForType(Double::class, DoubleCodec())
        registerCodecForType(String::class, StringCodec())
        registerCodecForType(ByteBufferWrapper::class, ByteBufferCodec())
    }

    /**
     * Clearing the cache drops codecs built for every type, not only this one. The next getCodec
     * builds new instances and runs their init again.
     */
    override fun registerCodecForType(type: KClass<*>, codec: ICodec) {
        synchronized(lock) {
            codecsByType[type] = codec
            // Collection and optional codecs built on the replaced codec are built again on demand.
            codecsByInfo.clear()
        }
    }

    /**
     * A non-optional lookup; for example, getCodec(Int::class) returns the IntCodec registered in
     * init.
     */
    override fun getCodec(type: KClass<*>): ICodec = getCodec(TypeCodecInfo(type, false))

    override fun getCodec(type: KClass<*>, optional: Boolean): ICodec = getCodec(TypeCodecInfo(type, optional))

    override fun getCodec(info: ICodecInfo): ICodec {
        synchronized(lock) {
            // A new codec is cached before init runs, so a cycle reached during init finds it here
            // instead of building another.
            val codec = codecsByInfo[info] ?: createCodec(info).also { codecsByInfo[info] = it }
            // put returns null only for an instance not yet marked, so init runs just once per
            // instance.
            if (initialised.put(codec, true) == null) {
                try {
                    codec.init(this)
                } catch (e: Throwable) {
                    // The mark is removed on failure so a later getCodec retries init; the codec
                    // itself stays cached in codecsByInfo.
                    initialised.remove(codec)
                    throw e
                }
            }
            return codec
        }
    }

    private fun createCodec(info: ICodecInfo): ICodec {
        if (info.optional) {
            if (info !is CodecInfo) throw IllegalArgumentException("Unsupported codec info: $info")
            // An optional info wraps the codec of the same info made non-optional; for example, an
            // optional String becomes OptionalCodecDecorator around StringCodec. Only CodecInfo
            // subclasses can be copied this way.
            return OptionalCodecDecorator(getCodec(info.copy(false)))
        }
        // Element, key and value codecs come through getCodec, so they are cached and initialised
        // before the collection codec wraps them. A type name matches a class's qualified or
        // simple name; among HashMap entries, which of two classes sharing a simple name wins is
        // not fixed.
        return when (info) {
            is TypeCodecInfo -> codecsByType[info.type] ?: throw IllegalArgumentException("Codec not found for $info")
            is ListCodecInfo -> ListCodec(getCodec(info.elementCodecInfo))
            is ArrayCodecInfo -> ArrayCodec(getCodec(info.elementCodecInfo))
            is SetCodecInfo -> SetCodec(getCodec(info.elementCodecInfo))
            is MapCodecInfo -> MapCodec(getCodec(info.keyCodecInfo), getCodec(info.valueCodecInfo))
            is TypeNameCodecInfo -> codecsByType.entries.firstOrNull { it.key.qualifiedName == info.type || it.key.simpleName == info.type }?.value
                ?: throw IllegalArgumentException("Codec not found for type name ${info.type}")
            else -> throw IllegalArgumentException("Unsupported codec info: $info")
        }
    }

    /**
     * The body length written is src.buffer.remaining, so only the bytes between its position and
     * limit go out. The final flip leaves dst ready to be read.
     */
    override fun wrapPacket(dst: ByteBufferWrapper, src: ProtocolBuffer) {
        val bits = src.optionalMap.toByteArray()
        dst.writeInt(src.buffer.remaining)
        // This is the bit count, not the byte count; the reader rounds it up, so 10 bits take 2
        // bytes.
        dst.writeInt(src.optionalMap.size)
        dst.writeBytes(bits)
        dst.writeBytes(src.buffer)
        dst.flip()
    }

    /**
     * Returns false, with src's position untouched, until the whole packet is present. On success,
     * dst holds the bits and the body flipped for reading, and src is positioned past the packet.
     */
    override fun unwrapPacket(src: ByteBufferWrapper, dst: ProtocolBuffer): Boolean {
        val source = src.source
        val start = source.position()
        // The absolute getInt reads below do not move the position, so an incomplete packet can be
        // retried later from the same start.
        if (source.limit() - start < HEADER_SIZE) return false
        val bodyLength = source.getInt(start)
        val bitCount = source.getInt(start + 4)
        // Negative values can't be fixed by waiting for more bytes, so they throw instead of
        // returning false.
        if (bodyLength < 0 || bitCount < 0) throw IllegalStateException("Broken packet header: body $bodyLength, bits $bitCount")
        // Rounds up to whole bytes: 0 bits take 0 bytes, 8 take 1, 9 take 2.
        val bitBytes = (bitCount + 7) ushr 3
        // The sum is computed as a Long so a huge body length can't overflow int and pass the
        // check; for example, 8 + 2 + 100 bytes must be available.
        if (source.limit() - start < HEADER_SIZE.toLong() + bitBytes + bodyLength) return false
        src.position = start + HEADER_SIZE
        val bits = ByteArray(bitBytes)
        src.readBytes(bits)
        // Clearing first drops whatever a previous packet left in dst.
        dst.clear()
        dst.optionalMap.fromByteArray(bits, bitCount)
        // The duplicate shares content but has its own limit, so src's limit is unchanged; it
        // starts at the current position, just past the bits.
        val body = source.duplicate()
        body.limit(body.position() + bodyLength)
        // If dst's buffer has less room than bodyLength, ByteBuffer.put throws
        // BufferOverflowException.
        dst.buffer.source.put(body)
        // put advanced only the duplicate, so src is moved past the body by hand.
        src.position += bodyLength
        dst.buffer.flip()
        return true
    }

    companion object {
        /**
         * Two int32 fields: body length and bit count.
         */
        private const val HEADER_SIZE = 8
    }
}
