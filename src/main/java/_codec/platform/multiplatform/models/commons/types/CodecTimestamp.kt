/*
 * Encodes a Timestamp as five byte-sized fields, each through its own codec field, followed by the
 * year as a short on the raw buffer. All five codec fields are requested with identical Byte type
 * info, and init must assign every one of them before decode or encode runs. Decode and encode
 * walk the fields in the same fixed order: day, hours, minutes, month, seconds, then year. A
 * change to this order on one side only would misread every field that follows.
 */
package _codec.platform.multiplatform.models.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.models.commons.types.Timestamp

class CodecTimestamp : ICodec {

    lateinit var codec_day:ICodec
    lateinit var codec_hours:ICodec
    lateinit var codec_minutes:ICodec
    lateinit var codec_month:ICodec
    lateinit var codec_seconds:ICodec

    override fun init(protocol:IProtocol) {
        this.codec_day = protocol.getCodec(TypeCodecInfo(
                Byte::class,
                false
        ))
        this.codec_hours = protocol.getCodec(TypeCodecInfo(
                Byte::class,
                false
        ))
        this.codec_minutes = protocol.getCodec(TypeCodecInfo(
                Byte::class,
                false
        ))
        this.codec_month = protocol.getCodec(TypeCodecInfo(
                Byte::class,
                false
        ))
        this.codec_seconds = protocol.getCodec(TypeCodecInfo(
                Byte::class,
                false
        ))
    }

    override fun decode(protocolBuffer:ProtocolBuffer):Any {
        val timestamp:Timestamp = Timestamp()
        // Each result is cast to non-null Byte, so a codec that returned null would fail at this
        // cast.
        timestamp.day = this.codec_day.decode(protocolBuffer) as Byte
        timestamp.hours = this.codec_hours.decode(protocolBuffer) as Byte
        timestamp.minutes = this.codec_minutes.decode(protocolBuffer) as Byte
        timestamp.month = this.codec_month.decode(protocolBuffer) as Byte
        timestamp.seconds = this.codec_seconds.decode(protocolBuffer) as Byte
        // Year is read outside the byte codecs because it needs a wider type: for example, 1000
        // exceeds the Byte maximum of 127 but fits within the Short maximum of 32767.
        timestamp.year = protocolBuffer.getBuffer().readShort()
        return timestamp
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj != null) {
            val timestamp:Timestamp = (obj as Timestamp)
            this.codec_day.encode(protocolBuffer, timestamp.day)
            this.codec_hours.encode(protocolBuffer, timestamp.hours)
            this.codec_minutes.encode(protocolBuffer, timestamp.minutes)
            this.codec_month.encode(protocolBuffer, timestamp.month)
            this.codec_seconds.encode(protocolBuffer, timestamp.seconds)
            protocolBuffer.getBuffer().writeShort(timestamp.year)
        }
        else {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
    }
}
