/*
 * Encodes and decodes PaymentRequestVariable as two strings, value first and variable second,
 * using sub-codecs that init must set before use.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.PaymentRequestVariable

class CodecPaymentRequestVariable : ICodec {
    lateinit var codec_value: ICodec
    lateinit var codec_variable: ICodec

    override fun init(protocol: IProtocol) {
        codec_value = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_variable = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = PaymentRequestVariable()
        // Both fields use the same String codec type, so swapping the read order here or the write
        // order in encode would not fail but would silently exchange value and variable.
        res.value = codec_value.decode(protocolBuffer) as String
        res.variable = codec_variable.decode(protocolBuffer) as String
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val newValue = obj as PaymentRequestVariable

        codec_value.encode(protocolBuffer, newValue.value)
        codec_variable.encode(protocolBuffer, newValue.variable)
    }
}
