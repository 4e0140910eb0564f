/*
 * Encodes and decodes an InventoryCC that holds a single Boolean, passing the actual buffer work
 * to a Boolean codec fetched in init. init has to be called before decode or encode touches that
 * lateinit field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.inventory

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.gui.inventory.InventoryCC

class CodecInventoryCC
    : ICodec
{
    lateinit var codec_ultimateEnabled: ICodec
    
    
	override fun init(protocol: IProtocol) {
        codec_ultimateEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc: InventoryCC = InventoryCC()
        cc.ultimateEnabled = codec_ultimateEnabled.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected before the cast; the message points to marking the field optional
        // instead.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as InventoryCC
        codec_ultimateEnabled.encode(protocolBuffer, cc.ultimateEnabled)
    }
}
