/*
 * Serializes a PurchaseData object as three strings (currency, itemId, token) in a fixed order.
 * init must run first, because it fills the lateinit codec fields that decode and encode delegate
 * to. Reading those fields before init throws.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.android

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.android.PurchaseData

class CodecPurchaseData : ICodec {
    lateinit var codec_currency: ICodec
    lateinit var codec_itemId: ICodec
    lateinit var codec_token: ICodec

    override fun init(protocol: IProtocol) {
        codec_currency = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_itemId = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_token = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    /**
     * Reads the fields in the same order that encode writes them. Swapping any two of these lines
     * would shift every later field on the wire.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = PurchaseData()
        data.currency = codec_currency.decode(protocolBuffer) as String
        data.itemId = codec_itemId.decode(protocolBuffer) as String
        data.token = codec_token.decode(protocolBuffer) as String
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected here instead of being written, so the caller must handle
        // absent values.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val data = obj as PurchaseData
        codec_currency.encode(protocolBuffer, data.currency)
        codec_itemId.encode(protocolBuffer, data.itemId)
        codec_token.encode(protocolBuffer, data.token)
    }

}
