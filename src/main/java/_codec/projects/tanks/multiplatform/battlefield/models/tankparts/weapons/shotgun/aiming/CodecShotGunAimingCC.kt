/*
 * Reads and writes the shotgun aiming settings as two floats and then an int, in the same order in
 * both directions, so decode and encode must always be changed together. init does nothing because
 * all three fields are primitives written straight to the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC

class CodecShotGunAimingCC : ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val coneHorizontalAngle = protocolBuffer.buffer.readFloat()
		val coneVerticalAngle = protocolBuffer.buffer.readFloat()
		val pelletCount = protocolBuffer.buffer.readInt()
		return ShotGunAimingCC(
				coneHorizontalAngle = coneHorizontalAngle,
				coneVerticalAngle = coneVerticalAngle,
				pelletCount = pelletCount,
				)
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is refused here because this codec writes no presence marker; the message points to
		// the optional-field annotation as the way to allow it.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val castedObj = obj as ShotGunAimingCC
		protocolBuffer.buffer.writeFloat(castedObj.coneHorizontalAngle)
		protocolBuffer.buffer.writeFloat(castedObj.coneVerticalAngle)
		protocolBuffer.buffer.writeInt(castedObj.pelletCount)
	}

}
