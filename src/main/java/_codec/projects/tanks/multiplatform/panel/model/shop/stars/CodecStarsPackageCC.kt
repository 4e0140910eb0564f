/*
 * Reads and writes a StarsPackageCC as a single int, its starsAmount, directly on the underlying
 * buffer, so init needs no sub-codecs and does nothing.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.stars

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.stars.StarsPackageCC

class CodecStarsPackageCC : ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = StarsPackageCC()
		// The read uses the same int width that encode writes, so the two sides must change
		// together.
		obj.starsAmount = protocolBuffer.buffer.readInt()
		return obj
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val castedObj = obj as StarsPackageCC
		protocolBuffer.buffer.writeInt(castedObj.starsAmount)
	}
}
