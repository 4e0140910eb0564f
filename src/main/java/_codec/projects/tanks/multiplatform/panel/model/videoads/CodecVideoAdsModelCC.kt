/*
 * Converts a VideoAdsModelCC to and from a ProtocolBuffer as its single Boolean field, enable,
 * through a codec that init must fetch before decode or encode runs.
 */
package _codec.projects.tanks.multiplatform.panel.model.videoads

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.videoads.VideoAdsModelCC

class CodecVideoAdsModelCC : ICodec {
    lateinit var codec_enable: ICodec

    override fun init(protocol: IProtocol) {
        codec_enable = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = VideoAdsModelCC()
        cc.enable = codec_enable.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            // A null object throws at once, and an object of any other class fails the cast below,
            // so nothing is written in either case.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as VideoAdsModelCC
        codec_enable.encode(protocolBuffer, cc.enable)
    }
}
