/*
 * Converts a PaymentRequestUrl to and from a ProtocolBuffer, handling its four fields through
 * codecs fetched from the protocol in init. encode writes encodeParameters, getRequest, host and
 * parameters in that order, and decode reads them back in the same order. Reordering either side
 * alone would misread every later field. Calling encode or decode before init fails on the unset
 * lateinit fields.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.PaymentRequestVariable
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

public class CodecPaymentRequestUrl : ICodec {
    lateinit var codec_encodeParameters: ICodec
    lateinit var codec_getRequest: ICodec
    lateinit var codec_host: ICodec
    lateinit var codec_parameters: ICodec
    
    override public fun init(protocol: IProtocol) {
        codec_encodeParameters = protocol.getCodec(TypeCodecInfo(kotlin.Boolean::class, false))
        codec_getRequest = protocol.getCodec(TypeCodecInfo(kotlin.Boolean::class, false))
        codec_host = protocol.getCodec(TypeCodecInfo(kotlin.String::class, false))
        // The parameters field is a list, so the PaymentRequestVariable element codec is wrapped
        // in a ListCodecInfo. Both carry the flag false, the same flag the non-null fields here
        // use.
        codec_parameters = protocol.getCodec(ListCodecInfo(TypeCodecInfo(PaymentRequestVariable::class, false), false))
    }
    
    override public fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = PaymentRequestUrl()
        obj.encodeParameters = codec_encodeParameters.decode(protocolBuffer) as Boolean
        obj.getRequest = codec_getRequest.decode(protocolBuffer) as Boolean
        obj.host = codec_host.decode(protocolBuffer) as String
        obj.parameters = codec_parameters.decode(protocolBuffer) as List<PaymentRequestVariable>
        return obj
    }
    
    override public fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
        if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = optionalObject as PaymentRequestUrl
        codec_encodeParameters.encode(protocolBuffer, obj.encodeParameters)
        codec_getRequest.encode(protocolBuffer, obj.getRequest)
        codec_host.encode(protocolBuffer, obj.host)
        codec_parameters.encode(protocolBuffer, obj.parameters)
    }
}
