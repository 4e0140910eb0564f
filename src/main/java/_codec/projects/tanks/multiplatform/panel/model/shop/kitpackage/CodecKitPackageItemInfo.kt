/*
 * Reads and writes one KitPackageItemInfo as two ints, count and then crystalPrice, taken straight
 * from the buffer, followed by the item name through a String codec that init supplies. For
 * example, count 3, price 150 and name "x" are written as the int 3, then the int 150, then
 * whatever the String codec writes for "x".
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.kitpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo

class CodecKitPackageItemInfo : ICodec {
    internal lateinit var codec_itemName: ICodec

    override fun init(protocol: IProtocol) {
        codec_itemName = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = KitPackageItemInfo()
        // The read order must mirror encode; if the two ints were swapped, count and crystalPrice
        // would be exchanged without any error.
        obj.count = protocolBuffer.buffer.readInt()
        obj.crystalPrice = protocolBuffer.buffer.readInt()
        obj.itemName = codec_itemName.decode(protocolBuffer) as String
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val info = obj as KitPackageItemInfo
            protocolBuffer.buffer.writeInt(info.count)
            protocolBuffer.buffer.writeInt(info.crystalPrice)
            codec_itemName.encode(protocolBuffer, info.itemName)
        }
    }
}
