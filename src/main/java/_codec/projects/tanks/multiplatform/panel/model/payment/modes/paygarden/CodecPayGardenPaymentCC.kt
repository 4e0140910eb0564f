/*
 * Serializes a PayGardenPaymentCC that holds a single product type. The value itself is delegated
 * to an enum codec that init gets from the protocol, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.paygarden

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenPaymentCC
import projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenProductType

class CodecPayGardenPaymentCC : ICodec {
    lateinit var codec_productType: ICodec

    override fun init(protocol: IProtocol) {
        // The true flag matches the nullable cast in decode, so productType may come back as null.
        codec_productType = protocol.getCodec(EnumCodecInfo(PayGardenProductType::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = PayGardenPaymentCC()
        cc.productType = codec_productType.decode(protocolBuffer) as PayGardenProductType?
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // The wrapper object itself may not be null, even though its productType may.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as PayGardenPaymentCC
        codec_productType.encode(protocolBuffer, cc.productType)
    }

}
