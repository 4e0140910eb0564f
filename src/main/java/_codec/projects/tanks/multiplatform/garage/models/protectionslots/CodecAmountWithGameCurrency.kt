/*
 * Converts an AmountWithGameCurrency to and from the protocol buffer. The amount is written as a
 * raw int directly to the underlying buffer, followed by the currency enum through a codec
 * obtained from the protocol. init must be called first to set codec_currency. CodecProtectionSlot
 * requests a codec for this type to handle each slot's price.
 */
package _codec.projects.tanks.multiplatform.garage.models.protectionslots

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.garage.models.protectionslots.AmountWithGameCurrency

class CodecAmountWithGameCurrency() : ICodec {
    lateinit var codec_currency: ICodec
    override fun init(protocol: IProtocol) {
        codec_currency = protocol.getCodec(EnumCodecInfo(GameCurrencyEnum::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val currency = AmountWithGameCurrency()
        // The amount is read before the currency to match encode, which writes the int first and
        // the enum second.
        currency.amount = protocolBuffer.buffer.readInt()
        currency.currency = codec_currency.decode(protocolBuffer) as GameCurrencyEnum
        return currency
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected before anything is written, so a failed call leaves no partial amount
        // in the buffer.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val currency: AmountWithGameCurrency = obj as AmountWithGameCurrency
        protocolBuffer.buffer.writeInt(currency.amount)
        codec_currency.encode(protocolBuffer, currency.currency)
    }
}
