/*
 * Writes a shotgun shot's settings as two ints and reads them back into a new ShotgunShotCC. The
 * order is magazineReloadTime, then magazineSize.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.ShotgunShotCC

public class CodecShotgunShotCC: ICodec {
	override fun init(protocol: IProtocol) {
		
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val _object = ShotgunShotCC()
		// The read order must match the write order in encode. Both fields are ints, so swapping
		// the two reads would exchange the values without any error.
		_object.magazineReloadTime = protocolBuffer.buffer.readInt()
		_object.magazineSize = protocolBuffer.buffer.readInt()
		return _object
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is refused with an exception instead of being written.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val _cc_0 = obj as ShotgunShotCC
		protocolBuffer.buffer.writeInt(_cc_0.magazineReloadTime)
		protocolBuffer.buffer.writeInt(_cc_0.magazineSize)
	}
}
