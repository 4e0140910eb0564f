/*
 * Serializes one quest reward as count, hint, name, preview image and step. The two ints go
 * directly to the buffer, while the strings and the image go through delegate codecs. encode
 * mirrors decode field by field, so any change to the order or the types has to be made in both.
 */
package _codec.projects.tanks.multiplatform.panel.model.mobilequest.quest

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestReward

class CodecMobileQuestReward : ICodec {

    lateinit var codec_hint: ICodec
    lateinit var codec_name: ICodec
    lateinit var codec_preview: ICodec

    /**
     * Hint and name each get their own codec field, though both ask for the String codec; all
     * three fields must be set here before use.
     */
    override fun init(protocol: IProtocol) {
        codec_hint = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        var result = MobileQuestReward()
        result.count = protocolBuffer.getBuffer().readInt()
        result.hint = codec_hint.decode(protocolBuffer) as String
        result.name = codec_name.decode(protocolBuffer) as String
        result.preview = codec_preview.decode(protocolBuffer) as ImageResource
        result.step = protocolBuffer.getBuffer().readInt()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
        // A null reward is refused rather than written, so callers must pass a filled object.
        if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        var mobileQuestReward = optional as MobileQuestReward
        protocolBuffer.getBuffer().writeInt(mobileQuestReward.count)
        codec_hint.encode(protocolBuffer, mobileQuestReward.hint)
        codec_name.encode(protocolBuffer, mobileQuestReward.name)
        codec_preview.encode(protocolBuffer, mobileQuestReward.preview)
        protocolBuffer.getBuffer().writeInt(mobileQuestReward.step)
    }
}
