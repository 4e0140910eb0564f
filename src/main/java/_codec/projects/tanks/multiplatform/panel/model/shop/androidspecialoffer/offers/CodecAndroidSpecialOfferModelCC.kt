/*
 * Serializes AndroidSpecialOfferModelCC in a fixed order: oldPrice and price as raw doubles,
 * saleInPercent and timeLeftInSec as raw ints, then timeLimited through a Boolean codec.
 * timeLimited is the only field that depends on init having run, and encode writes exactly the
 * order that decode reads.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidSpecialOfferModelCC

class CodecAndroidSpecialOfferModelCC() : ICodec {
    lateinit var codec_timeLimited : ICodec

    override fun init(protocol: IProtocol) {
        codec_timeLimited = protocol.getCodec(
            TypeCodecInfo(Boolean::class, false)
        )
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val androidSpecialOfferModelCC = AndroidSpecialOfferModelCC()
        androidSpecialOfferModelCC.oldPrice = protocolBuffer.buffer.readDouble()
        androidSpecialOfferModelCC.price = protocolBuffer.buffer.readDouble()
        // saleInPercent travels as its own value and nothing here derives it from the prices, so a
        // sender pairing oldPrice 10.0 with price 7.5 has to set 25 itself.
        androidSpecialOfferModelCC.saleInPercent = protocolBuffer.buffer.readInt()
        androidSpecialOfferModelCC.timeLeftInSec = protocolBuffer.buffer.readInt()
        // The cast to a non-null Boolean throws if the sub-codec yields null.
        androidSpecialOfferModelCC.timeLimited = codec_timeLimited.decode(protocolBuffer) as Boolean
        return androidSpecialOfferModelCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val androidSpecialOfferModelCC = obj as AndroidSpecialOfferModelCC
        protocolBuffer.buffer.writeDouble(androidSpecialOfferModelCC.oldPrice)
        protocolBuffer.buffer.writeDouble(androidSpecialOfferModelCC.price)
        protocolBuffer.buffer.writeInt(androidSpecialOfferModelCC.saleInPercent)
        protocolBuffer.buffer.writeInt(androidSpecialOfferModelCC.timeLeftInSec)
        codec_timeLimited.encode(protocolBuffer, androidSpecialOfferModelCC.timeLimited)
    }
}
