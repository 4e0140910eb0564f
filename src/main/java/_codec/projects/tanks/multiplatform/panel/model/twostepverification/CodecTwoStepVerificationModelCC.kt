/*
 * Converts a TwoStepVerificationModelCC to and from a ProtocolBuffer as two Boolean fields. Each
 * field uses a codec fetched in init, which must be called before decode or encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.twostepverification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.twostepverification.TwoStepVerificationModelCC

class CodecTwoStepVerificationModelCC : ICodec {
    lateinit var codec_activated2FA: ICodec
    lateinit var codec_use2FA: ICodec

    override fun init(protocol: IProtocol) {
        codec_activated2FA = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_use2FA = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = TwoStepVerificationModelCC()
        // Fields are read in the order encode writes them, activated2FA then use2FA. Swapping the
        // order on either side would not fail: because both fields are Booleans, each flag would
        // silently get the other's value.
        cc.activated2FA = codec_activated2FA.decode(protocolBuffer) as Boolean
        cc.use2FA = codec_use2FA.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as TwoStepVerificationModelCC
        codec_activated2FA.encode(protocolBuffer, cc.activated2FA)
        codec_use2FA.encode(protocolBuffer, cc.use2FA)
    }
}
