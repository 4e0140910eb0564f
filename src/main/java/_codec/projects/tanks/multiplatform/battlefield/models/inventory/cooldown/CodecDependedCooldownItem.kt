/*
 * Serializes a DependedCooldownItem as an int duration followed by a long id, 12 bytes in all if
 * the buffer uses the usual 4-byte int and 8-byte long. The codec needs no other codecs, so init
 * is empty.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.inventory.cooldown

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.inventory.cooldown.DependedCooldownItem

class CodecDependedCooldownItem: ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer:ProtocolBuffer): Any {
        val obj = DependedCooldownItem()
        obj.duration = protocolBuffer.buffer.readInt()
        // The id must be read after the duration. Reading it first would take the long from the
        // wrong offset and shift every later field.
        obj.id = protocolBuffer.buffer.readLong()
        return obj
    }

    override fun encode(protocolBuffer:ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val cc = obj as DependedCooldownItem
            // The write order matches decode: the duration first, then the id.
            protocolBuffer.buffer.writeInt(cc.duration)
            protocolBuffer.buffer.writeLong(cc.id)
        }
    }

}
