/*
 * Reads and writes a ShotCC as a single int, reloadMsec, directly on the buffer; init has nothing
 * to look up because no nested codec is used.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete.ShotCC

class CodecShotCC : ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = ShotCC()
		cc.reloadMsec = protocolBuffer.buffer.readInt()
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null)
			// Null is refused rather than encoded. Any other value that is not a ShotCC fails the
			// cast below with ClassCastException.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		obj as ShotCC
		protocolBuffer.buffer.writeInt(obj.reloadMsec)
	}
}
