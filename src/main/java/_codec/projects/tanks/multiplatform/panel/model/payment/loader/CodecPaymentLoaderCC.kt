/*
 * Serializes PaymentLoaderCC to and from a ProtocolBuffer as two fields in a fixed order: the URL
 * string, then the enable flag. init must run first to fill the lateinit sub-codecs. After that,
 * decode and encode each hand one field to one sub-codec. Both methods must keep the same field
 * order, or the values read back are misaligned.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.loader

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.loader.PaymentLoaderCC

class CodecPaymentLoaderCC : ICodec {
    lateinit var codec_coinPaymentProviderUrl: ICodec
    lateinit var codec_enableCoinPaymentProvider: ICodec

    /**
     * Both lookups pass false as the second TypeCodecInfo argument, and decode casts their results
     * to non-null types.
     */
    override fun init(protocol: IProtocol) {
        codec_coinPaymentProviderUrl = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_enableCoinPaymentProvider = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = PaymentLoaderCC()
        res.coinPaymentProviderUrl = codec_coinPaymentProviderUrl.decode(protocolBuffer) as String
        res.enableCoinPaymentProvider = codec_enableCoinPaymentProvider.decode(protocolBuffer) as Boolean
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val newValue = obj as PaymentLoaderCC

        codec_coinPaymentProviderUrl.encode(protocolBuffer, newValue.coinPaymentProviderUrl)
        codec_enableCoinPaymentProvider.encode(protocolBuffer, newValue.enableCoinPaymentProvider)
    }
}
