/*
 * Converts a ProtectionSlot to and from the protocol buffer as name, price and then slot, in that
 * order on both sides. The name and price go through codecs obtained in init, and the price codec
 * is whatever the protocol returns for AmountWithGameCurrency. The slot is a raw int on the
 * underlying buffer. init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.garage.models.protectionslots

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.protectionslots.AmountWithGameCurrency
import projects.tanks.multiplatform.garage.models.protectionslots.ProtectionSlot

class CodecProtectionSlot() : ICodec {

    lateinit var codec_name: ICodec
    lateinit var codec_price: ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_price = protocol.getCodec(TypeCodecInfo(AmountWithGameCurrency::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val slot: ProtectionSlot = ProtectionSlot()
        slot.name = codec_name.decode(protocolBuffer) as String
        slot.price = codec_price.decode(protocolBuffer) as AmountWithGameCurrency
        // The slot int follows the nested price, so it is read correctly only if the price codec
        // has consumed exactly its own bytes.
        slot.slot = protocolBuffer.buffer.readInt()
        return slot
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val slot = obj as ProtectionSlot
        codec_name.encode(protocolBuffer, slot.name)
        codec_price.encode(protocolBuffer, slot.price)
        protocolBuffer.buffer.writeInt(slot.slot)
    }

}
