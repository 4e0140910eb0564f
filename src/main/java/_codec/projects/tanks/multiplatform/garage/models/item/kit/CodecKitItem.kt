/*
 * Serializes one KitItem as a count int, the item game object and the mount flag, with decode
 * reading in exactly the order encode writes. The count goes straight onto the buffer, while the
 * other two go through the IGameObject and Boolean codecs that init fetches from the protocol.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.kit

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.kit.KitItem

class CodecKitItem : ICodec {

	lateinit var codec_item : ICodec
	lateinit var codec_mount : ICodec
	
	override fun init(protocol : IProtocol) {
		codec_item = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		codec_mount = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = KitItem()
		cc.count  = protocolBuffer.buffer.readInt()
		cc.item  = codec_item.decode(protocolBuffer) as IGameObject
		cc.mount  = codec_mount.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null kit item has no encoding here and stops the whole write with an exception.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as KitItem
		protocolBuffer.buffer.writeInt(cc.count)
		codec_item.encode(protocolBuffer,cc.item)
		codec_mount.encode(protocolBuffer,cc.mount)
		
	}
	
}
