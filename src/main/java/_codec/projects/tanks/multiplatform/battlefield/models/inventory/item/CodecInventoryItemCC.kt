/*
 * Converts an InventoryItemCC to and from a ProtocolBuffer. It writes a flag through a codec taken
 * from the protocol, then count and itemIndex as raw ints on the underlying buffer. init must run
 * before decode or encode, since the flag codec is a lateinit field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.inventory.item

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.inventory.item.InventoryItemCC

class CodecInventoryItemCC : ICodec {
  lateinit var codec_alternativeSlotItem: ICodec

  override fun init(protocol: IProtocol) {
    codec_alternativeSlotItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = InventoryItemCC()
    cc.alternativeSlotItem = codec_alternativeSlotItem.decode(protocolBuffer) as Boolean
    // Fields are read in the order encode writes them. Both ints have the same shape, so swapping
    // count and itemIndex in only one method would silently exchange their values.
    cc.count = protocolBuffer.buffer.readInt()
    cc.itemIndex = protocolBuffer.buffer.readInt()
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Only a non-null InventoryItemCC can be encoded; a null object throws here before anything is
    // written.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as InventoryItemCC
    codec_alternativeSlotItem.encode(protocolBuffer, cc.alternativeSlotItem)
    protocolBuffer.buffer.writeInt(cc.count)
    protocolBuffer.buffer.writeInt(cc.itemIndex)
  }
}
