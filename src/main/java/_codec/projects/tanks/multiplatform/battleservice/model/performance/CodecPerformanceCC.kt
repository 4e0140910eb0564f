/*
 * Serializes a PerformanceCC, which is a set of float thresholds, int indicator levels and string
 * colors, to and from the protocol buffer. init fetches a string codec from the protocol for each
 * of the six color fields. It must run before decode or encode, because the lateinit fields throw
 * if they are read while unset. decode and encode then walk the fields in one fixed order: five
 * alert floats, then six pairs of an indicator int followed by its color string, then the quality
 * settings. Primitive values go straight to the buffer, while each color goes through its own
 * string codec.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.performance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.performance.PerformanceCC

class CodecPerformanceCC : ICodec {
    /**
     * Six separate fields hold codecs obtained with the same descriptor, one per color property.
     * Each is used only by decode and encode, at the matching position in the field order.
     */
    lateinit var codec_indicatorHighFPSColor: ICodec
    lateinit var codec_indicatorHighPingColor: ICodec
    lateinit var codec_indicatorLowFPSColor: ICodec
    lateinit var codec_indicatorLowPingColor: ICodec
    lateinit var codec_indicatorVeryHighPingColor: ICodec
    lateinit var codec_indicatorVeryLowFPSColor: ICodec

    override fun init(protocol: IProtocol) {
        // Each lookup asks for a String codec with the flag set to true. decode casts the result
        // to String?, so a color may come back null.
        codec_indicatorHighFPSColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_indicatorHighPingColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_indicatorLowFPSColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_indicatorLowPingColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_indicatorVeryHighPingColor = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_indicatorVeryLowFPSColor = protocol.getCodec(TypeCodecInfo(String::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {

        val data = PerformanceCC()
        data.alertFPSRatioThreshold = protocolBuffer.buffer.readFloat()
        data.alertFPSThreshold = protocolBuffer.buffer.readFloat()
        data.alertMinTestTime = protocolBuffer.buffer.readFloat()
        data.alertPingRatioThreshold = protocolBuffer.buffer.readFloat()
        data.alertPingThreshold = protocolBuffer.buffer.readFloat()
        // From here on, each indicator int is followed immediately by its color string. A reader
        // must therefore consume the string codec's output between two ints; reading all the ints
        // first would misalign every later field.
        data.indicatorHighFPS = protocolBuffer.buffer.readInt()
        data.indicatorHighFPSColor = codec_indicatorHighFPSColor.decode(protocolBuffer) as String?
        data.indicatorHighPing = protocolBuffer.buffer.readInt()
        data.indicatorHighPingColor = codec_indicatorHighPingColor.decode(protocolBuffer) as String?
        data.indicatorLowFPS = protocolBuffer.buffer.readInt()
        data.indicatorLowFPSColor = codec_indicatorLowFPSColor.decode(protocolBuffer) as String?
        data.indicatorLowPing = protocolBuffer.buffer.readInt()
        data.indicatorLowPingColor = codec_indicatorLowPingColor.decode(protocolBuffer) as String?
        data.indicatorVeryHighPing = protocolBuffer.buffer.readInt()
        data.indicatorVeryHighPingColor = codec_indicatorVeryHighPingColor.decode(protocolBuffer) as String?
        data.indicatorVeryLowFPS = protocolBuffer.buffer.readInt()
        data.indicatorVeryLowFPSColor = codec_indicatorVeryLowFPSColor.decode(protocolBuffer) as String?
        data.qualityFPSThreshold = protocolBuffer.buffer.readFloat()
        data.qualityIdleTime = protocolBuffer.buffer.readFloat()
        data.qualityMaxAttempts = protocolBuffer.buffer.readInt()
        data.qualityRatioThreshold = protocolBuffer.buffer.readFloat()
        data.qualityTestTime = protocolBuffer.buffer.readFloat()
        data.qualityVisualizationSpeed = protocolBuffer.buffer.readFloat()

        return data;
    }

    override fun encode(protocolBuffer: ProtocolBuffer, data: Any?) {
        // This check covers only the whole object. Color properties that are null are still handed
        // to their string codecs below.
        if (data == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val _data = data as PerformanceCC

        // The write order mirrors decode field for field. Adding or moving a field needs the same
        // change in both methods, or the other side reads shifted values.
        protocolBuffer.buffer.writeFloat(_data.alertFPSRatioThreshold)
        protocolBuffer.buffer.writeFloat(_data.alertFPSThreshold)
        protocolBuffer.buffer.writeFloat(_data.alertMinTestTime)
        protocolBuffer.buffer.writeFloat(_data.alertPingRatioThreshold)
        protocolBuffer.buffer.writeFloat(_data.alertPingThreshold)
        protocolBuffer.buffer.writeInt(_data.indicatorHighFPS)
        codec_indicatorHighFPSColor.encode(protocolBuffer, _data.indicatorHighFPSColor)
        protocolBuffer.buffer.writeInt(_data.indicatorHighPing)
        codec_indicatorHighPingColor.encode(protocolBuffer, _data.indicatorHighPingColor)
        protocolBuffer.buffer.writeInt(_data.indicatorLowFPS)
        codec_indicatorLowFPSColor.encode(protocolBuffer, _data.indicatorLowFPSColor)
        protocolBuffer.buffer.writeInt(_data.indicatorLowPing)
        codec_indicatorLowPingColor.encode(protocolBuffer, _data.indicatorLowPingColor)
        protocolBuffer.buffer.writeInt(_data.indicatorVeryHighPing)
        codec_indicatorVeryHighPingColor.encode(protocolBuffer, _data.indicatorVeryHighPingColor)
        protocolBuffer.buffer.writeInt(_data.indicatorVeryLowFPS)
        codec_indicatorVeryLowFPSColor.encode(protocolBuffer, _data.indicatorVeryLowFPSColor)
        protocolBuffer.buffer.writeFloat(_data.qualityFPSThreshold)
        protocolBuffer.buffer.writeFloat(_data.qualityIdleTime)
        protocolBuffer.buffer.writeInt(_data.qualityMaxAttempts)
        protocolBuffer.buffer.writeFloat(_data.qualityRatioThreshold)
        protocolBuffer.buffer.writeFloat(_data.qualityTestTime)
        protocolBuffer.buffer.writeFloat(_data.qualityVisualizationSpeed)
    }

}
