/*
 * Writes and reads a RewardInfoData as five fields in fixed order: optional additional preview
 * image, raw int count, name string, optional preview image, then a RewardInfoType. The two image
 * fields and the enum go through codecs that init obtains from the protocol, so init must be
 * called before decode or encode. Encode and decode walk the fields in the same sequence, and the
 * buffer has no field tags, so that order is the whole format.
 */
package _codec.projects.tanks.multiplatform.panel.prototypes.rewardsinfo

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardInfoData
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardInfoType

public class CodecRewardInfoData : ICodec {
    lateinit var codec_additionalPreview : ICodec

    lateinit var codec_name : ICodec

    lateinit var codec_preview : ICodec

    lateinit var codec_type : ICodec

    override public fun init(protocol: IProtocol) {
        // Both image codecs use the flag true and their results are cast to ImageResource?, while
        // name and type are cast to non-null types.
        this.codec_additionalPreview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
        this.codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        this.codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
        this.codec_type = protocol.getCodec(EnumCodecInfo(RewardInfoType::class, false))
    }

    override public fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = RewardInfoData()
        result.additionalPreview = this.codec_additionalPreview.decode(protocolBuffer) as ImageResource?
        result.count = protocolBuffer.buffer.readInt()
        result.name = this.codec_name.decode(protocolBuffer) as String
        result.preview = this.codec_preview.decode(protocolBuffer) as ImageResource?
        result.type = this.codec_type.decode(protocolBuffer) as RewardInfoType
        return result
    }

    override public fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        // Any object that is not a RewardInfoData fails this cast with a ClassCastException.
        val `object` = `object` as RewardInfoData
        this.codec_additionalPreview.encode(protocolBuffer, `object`.additionalPreview)
        protocolBuffer.buffer.writeInt(`object`.count)
        this.codec_name.encode(protocolBuffer, `object`.name)
        this.codec_preview.encode(protocolBuffer, `object`.preview)
        this.codec_type.encode(protocolBuffer, `object`.type)
    }

}
