/*
 * Serializes TimePeriodModelCC as two booleans, each through a codec supplied by the protocol,
 * followed by two ints written straight to the underlying buffer. init must fill the lateinit
 * codec fields first, or Kotlin throws on the first access. The read order in decode (isEnabled,
 * isTimeless, timeLeftInSeconds, timeToStartInSeconds) mirrors the write order in encode, and
 * reordering either side shifts every later field.
 */
package _codec.platform.multiplatform.models.commons.periodtime

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.models.commons.periodtime.TimePeriodModelCC

class CodecTimePeriodModelCC : ICodec {

    lateinit var codec_isEnabled:ICodec
    lateinit var codec_isTimeless:ICodec

    override fun init(protocol:IProtocol) {
        this.codec_isEnabled = protocol.getCodec(TypeCodecInfo(
                Boolean::class,
                false
        ))
        this.codec_isTimeless = protocol.getCodec(TypeCodecInfo(
                Boolean::class,
                false
        ))
    }

    override fun decode(protocolBuffer:ProtocolBuffer):Any {
        val cc:TimePeriodModelCC = TimePeriodModelCC()
        cc.isEnabled = this.codec_isEnabled.decode(protocolBuffer) as Boolean
        cc.isTimeless = this.codec_isTimeless.decode(protocolBuffer) as Boolean
        // The two seconds counters skip the codec layer and are read as raw ints from the
        // underlying buffer, only after both booleans.
        cc.timeLeftInSeconds = protocolBuffer.getBuffer().readInt()
        cc.timeToStartInSeconds = protocolBuffer.getBuffer().readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj != null) {
            val cc:TimePeriodModelCC = (obj as TimePeriodModelCC)
            this.codec_isEnabled.encode(protocolBuffer, cc.isEnabled)
            this.codec_isTimeless.encode(protocolBuffer, cc.isTimeless)
            protocolBuffer.getBuffer().writeInt(cc.timeLeftInSeconds)
            protocolBuffer.getBuffer().writeInt(cc.timeToStartInSeconds)
        }
        else {
            // A null model is rejected here instead of being written, so nothing reaches the
            // buffer for it.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
    }
}
