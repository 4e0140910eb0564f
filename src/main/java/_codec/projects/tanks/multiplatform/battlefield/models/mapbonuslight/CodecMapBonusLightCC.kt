/*
 * Reads and writes a MapBonusLightCC as a raw float followed by two ColorAdjustParams values, each
 * handled by a codec that init obtains from the protocol. init must run before decode or encode,
 * and both methods keep the same order: bonusLightIntensity, hwColorAdjust, softColorAdjust.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.mapbonuslight

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams
import projects.tanks.multiplatform.battlefield.models.mapbonuslight.MapBonusLightCC

public class CodecMapBonusLightCC(): ICodec {
    public lateinit var codec_hwColorAdjust: ICodec

    public lateinit var codec_softColorAdjust: ICodec

    public override fun init(protocol: IProtocol) {
        codec_hwColorAdjust = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
        codec_softColorAdjust = protocol.getCodec(TypeCodecInfo(ColorAdjustParams::class, false))
    }

    public override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = MapBonusLightCC()
        // The intensity goes straight through the underlying buffer with no codec, so it sits at
        // the start of the record and must also be written first in encode.
        res.bonusLightIntensity = protocolBuffer.buffer.readFloat()
        res.hwColorAdjust = codec_hwColorAdjust.decode(protocolBuffer) as ColorAdjustParams
        res.softColorAdjust = codec_softColorAdjust.decode(protocolBuffer) as ColorAdjustParams
        return res
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected before the float is written, so no partial record reaches the buffer.
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castedObj = obj as MapBonusLightCC
        (protocolBuffer.buffer.writeFloat(castedObj.bonusLightIntensity))
        codec_hwColorAdjust.encode(protocolBuffer, castedObj.hwColorAdjust)
        codec_softColorAdjust.encode(protocolBuffer, castedObj.softColorAdjust)
    }
}
