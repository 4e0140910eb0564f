/*
 * Serializes SocialNetworkParametersCC by handing each of its six fields to a codec looked up from
 * the protocol: five Boolean codecs and one String codec. init must run before decode or encode,
 * because the lateinit codec fields are assigned only there. Fields are read and written in one
 * fixed order, from canOpenExternalLinks first to hasSocialFunction last. Both methods must keep
 * that order for the stream to line up.
 */
package _codec.platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters.SocialNetworkParametersCC

class CodecSocialNetworkParametersCC: ICodec {
    /**
     * Reading any of these fields before init has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_canOpenExternalLinks: ICodec
    lateinit var codec_failedRedirectUrl: ICodec
    lateinit var codec_hasAccountBinding: ICodec
    lateinit var codec_hasClientPaymentAction: ICodec
    lateinit var codec_hasOwnPaymentSystem: ICodec
    lateinit var codec_hasSocialFunction: ICodec

    override fun init(protocol: IProtocol) {
        codec_canOpenExternalLinks = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_failedRedirectUrl = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_hasAccountBinding = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasClientPaymentAction = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasOwnPaymentSystem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasSocialFunction = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    /**
     * Each nested decode consumes the next value from the shared buffer, so the order of these
     * assignments is the wire order. A cast fails if a nested codec returns a value of another
     * type.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = SocialNetworkParametersCC()
        
        obj.canOpenExternalLinks = codec_canOpenExternalLinks.decode(protocolBuffer) as Boolean
        obj.failedRedirectUrl = codec_failedRedirectUrl.decode(protocolBuffer) as String
        obj.hasAccountBinding = codec_hasAccountBinding.decode(protocolBuffer) as Boolean
        obj.hasClientPaymentAction = codec_hasClientPaymentAction.decode(protocolBuffer) as Boolean
        obj.hasOwnPaymentSystem = codec_hasOwnPaymentSystem.decode(protocolBuffer) as Boolean
        obj.hasSocialFunction = codec_hasSocialFunction.decode(protocolBuffer) as Boolean
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected up front. The cast on the next line then turns any other wrong type
        // into a ClassCastException.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        // The write order here must mirror the read order in decode, so a field added to one
        // method must be added at the same position in the other.
        codec_canOpenExternalLinks.encode(protocolBuffer, (obj as SocialNetworkParametersCC).canOpenExternalLinks)
        codec_failedRedirectUrl.encode(protocolBuffer, obj.failedRedirectUrl)
        codec_hasAccountBinding.encode(protocolBuffer, obj.hasAccountBinding)
        codec_hasClientPaymentAction.encode(protocolBuffer, obj.hasClientPaymentAction)
        codec_hasOwnPaymentSystem.encode(protocolBuffer, obj.hasOwnPaymentSystem)
        codec_hasSocialFunction.encode(protocolBuffer, obj.hasSocialFunction)
    }
}
