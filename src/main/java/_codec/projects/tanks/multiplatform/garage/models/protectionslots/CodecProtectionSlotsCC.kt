/*
 * Converts a ProtectionSlotsCC to and from the protocol buffer as a list of ProtectionSlot entries
 * followed by the unlockedSlots int. In init the list codec is built from list codec info that
 * wraps the ProtectionSlot type info, so each element is handled by the codec the protocol returns
 * for ProtectionSlot. init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.garage.models.protectionslots

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.protectionslots.ProtectionSlot
import projects.tanks.multiplatform.garage.models.protectionslots.ProtectionSlotsCC

class CodecProtectionSlotsCC() : ICodec {

    lateinit var codec_prices: ICodec

    override fun init(protocol: IProtocol) {
        codec_prices = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ProtectionSlot::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ProtectionSlotsCC()
        // The unchecked cast trusts the list codec to return ProtectionSlot elements. They are not
        // checked here, so a wrong element type fails only when an entry is used.
        cc.prices = codec_prices.decode(protocolBuffer) as List<ProtectionSlot>
        cc.unlockedSlots = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc: ProtectionSlotsCC = obj as ProtectionSlotsCC
        codec_prices.encode(protocolBuffer, cc.prices)
        protocolBuffer.buffer.writeInt(cc.unlockedSlots)
    }

}
