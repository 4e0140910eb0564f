/*
 * Converts a PaymentButtonCC to and from a ProtocolBuffer by handing each field to a codec looked
 * up from the protocol. init must run before encode or decode, since both use the lateinit codec
 * fields. The two methods must visit the fields in the same order, enabledFullPayment and then
 * paymentUrl.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.panel

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.panel.PaymentButtonCC
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

public class CodecPaymentButtonCC : ICodec {
    lateinit var codec_enabledFullPayment: ICodec
    lateinit var codec_paymentUrl: ICodec
    
    override public fun init(protocol: IProtocol) {
        codec_enabledFullPayment = protocol.getCodec(TypeCodecInfo(kotlin.Boolean::class, false))
        // This codec is requested with the flag true, unlike the Boolean codec. decode casts its
        // result to a nullable type, so paymentUrl can come back as null.
        codec_paymentUrl = protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, true))
    }
    
    override public fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = PaymentButtonCC()
        obj.enabledFullPayment = codec_enabledFullPayment.decode(protocolBuffer) as Boolean
        obj.paymentUrl = codec_paymentUrl.decode(protocolBuffer) as PaymentRequestUrl?
        return obj
    }
    
    override public fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
        if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = optionalObject as PaymentButtonCC
        codec_enabledFullPayment.encode(protocolBuffer, obj.enabledFullPayment)
        codec_paymentUrl.encode(protocolBuffer, obj.paymentUrl)
    }
}
