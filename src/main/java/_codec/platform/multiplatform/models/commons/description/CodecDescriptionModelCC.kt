/*
 * Converts a DescriptionModelCC to and from a ProtocolBuffer by passing both of its string fields
 * to codecs fetched from the protocol in init, which must run before any decode or encode call.
 * Decoding reads description first and name second, and encoding writes them in the same order, so
 * the two methods must keep that order matched.
 */
package _codec.platform.multiplatform.models.commons.description

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.models.commons.description.DescriptionModelCC

class CodecDescriptionModelCC : ICodec {

    lateinit var codec_description:ICodec
    lateinit var codec_name:ICodec

    override fun init(protocol:IProtocol) {
        // Both string codecs are requested with the flag set to true, and decode casts their
        // results to nullable String.
        this.codec_description = protocol.getCodec(TypeCodecInfo(
                String::class,
                true
        ))
        this.codec_name = protocol.getCodec(TypeCodecInfo(
                String::class,
                true
        ))
    }

    override fun decode(protocolBuffer:ProtocolBuffer):Any {
        val cc:DescriptionModelCC = DescriptionModelCC()
        cc.description = this.codec_description.decode(protocolBuffer) as String?
        cc.name = this.codec_name.decode(protocolBuffer) as String?
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj != null) {
            val cc:DescriptionModelCC = (obj as DescriptionModelCC)
            this.codec_description.encode(protocolBuffer, cc.description)
            this.codec_name.encode(protocolBuffer, cc.name)
        }
        else {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
    }
}
