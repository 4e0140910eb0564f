/*
 * Serializes a BuyableCC to a ProtocolBuffer and reads it back. init fetches the Boolean and
 * GameCurrencyEnum codecs from the protocol. encode writes buyable, currencyId and then the raw
 * Int price, and decode reads them in that same order into a new BuyableCC. init must run before
 * either method, because the lateinit codec fields throw if they are read while unset.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.buyable

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC

class CodecBuyableCC : ICodec {
    lateinit var codec_buyable: ICodec /* boolean */
    lateinit var codec_currencyId: ICodec /* kotlin.Enum<projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum!> */

    override fun init(protocol: IProtocol) {
        codec_buyable = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_currencyId = protocol.getCodec(EnumCodecInfo(GameCurrencyEnum::class, false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
        // Null is rejected here, and the message points callers to the @ProtocolOptional
        // annotation for values that may be absent.
        optionalObject ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val buyableCC = optionalObject as BuyableCC
        codec_buyable.encode(protocolBuffer, buyableCC.buyable)
        codec_currencyId.encode(protocolBuffer, buyableCC.currencyId)
        // The price skips the codec layer and is written straight to the buffer as an Int, so
        // decode must read it back with readInt at the same position, last.
        protocolBuffer.buffer.writeInt(buyableCC.priceWithoutDiscount)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        var buyableCC = BuyableCC()
        buyableCC.buyable = codec_buyable.decode(protocolBuffer) as Boolean
        buyableCC.currencyId = codec_currencyId.decode(protocolBuffer) as GameCurrencyEnum
        buyableCC.priceWithoutDiscount = protocolBuffer.buffer.readInt()
        return buyableCC;
    }
}
