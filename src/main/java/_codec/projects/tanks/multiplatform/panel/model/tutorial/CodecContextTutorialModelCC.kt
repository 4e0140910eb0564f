/*
 * Serializes ContextTutorialModelCC as three lists in the fixed order missionElementKeys,
 * missionIds, unViewedElements. init builds list codecs from the protocol, two over the
 * ContextTutorialElement enum and one over longs, and must run before decode or encode. Every flag
 * is false, matching the non-null lists and element types used in the casts.
 */
package _codec.projects.tanks.multiplatform.panel.model.tutorial

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElement
import projects.tanks.multiplatform.panel.model.tutorial.ContextTutorialModelCC

class CodecContextTutorialModelCC : ICodec {
    lateinit var codec_missionElementKeys: ICodec
    lateinit var codec_missionIds: ICodec
    lateinit var codec_unViewedElements: ICodec

    override fun init(protocol: IProtocol) {
        codec_missionElementKeys = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ContextTutorialElement::class, false), false))
        codec_missionIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
        // unViewedElements has the same codec description as missionElementKeys. Only its position
        // in the stream tells the two apart.
        codec_unViewedElements = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ContextTutorialElement::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ContextTutorialModelCC()
        // These casts to List are unchecked at runtime because generics are erased. A wrong
        // element type would surface only later, when elements are read.
        cc.missionElementKeys = codec_missionElementKeys.decode(protocolBuffer) as List<ContextTutorialElement>
        cc.missionIds = codec_missionIds.decode(protocolBuffer) as List<Long>
        cc.unViewedElements = codec_unViewedElements.decode(protocolBuffer) as List<ContextTutorialElement>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val cc = obj as ContextTutorialModelCC
        codec_missionElementKeys.encode(protocolBuffer, cc.missionElementKeys)
        codec_missionIds.encode(protocolBuffer, cc.missionIds)
        codec_unViewedElements.encode(protocolBuffer, cc.unViewedElements)
    }
}
