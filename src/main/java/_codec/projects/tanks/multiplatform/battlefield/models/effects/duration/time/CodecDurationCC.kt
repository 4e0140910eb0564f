/*
 * Serializes a DurationCC as an int holding the duration in milliseconds, followed by the infinite
 * flag. The flag is written through a Boolean codec that the protocol supplies in init, so init
 * must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.duration.time

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.effects.duration.time.DurationCC

class CodecDurationCC: ICodec {
    lateinit var codec_infinite: ICodec

    override fun init(protocol: IProtocol) {
        codec_infinite = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    /**
     * The int comes first and the Boolean second; encode keeps the same order, so the two methods
     * stay symmetric.
     */
    override fun decode(protocolBuffer:ProtocolBuffer): Any {
        val obj = DurationCC()
        obj.durationTimeInMs = protocolBuffer.buffer.readInt()
        obj.infinite = codec_infinite.decode(protocolBuffer) as Boolean
        return obj
    }

    /**
     * A null argument throws instead of writing a placeholder, so an absent value can never be
     * sent through this codec.
     */
    override fun encode(protocolBuffer:ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val cc = obj as DurationCC
            protocolBuffer.buffer.writeInt(cc.durationTimeInMs)
            codec_infinite.encode(protocolBuffer, cc.infinite)
        }
    }

}
