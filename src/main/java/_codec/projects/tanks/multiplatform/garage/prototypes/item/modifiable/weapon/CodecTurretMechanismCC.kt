/*
 * Serializes TurretMechanismCC by passing its one field, weaponType, to the enum codec the
 * protocol supplies for TurretMechanism, so the wire form is whatever that codec writes. init must
 * be called before decode or encode, since codec_weaponType is lateinit.
 */
package _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.TurretMechanism
import projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.TurretMechanismCC

class CodecTurretMechanismCC : ICodec {
	lateinit var codec_weaponType : ICodec

	override fun init(protocol: IProtocol) {
		codec_weaponType = protocol.getCodec(EnumCodecInfo(TurretMechanism::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = TurretMechanismCC()

		// If the field codec throws, the new TurretMechanismCC is dropped and never returned.
		res.weaponType = codec_weaponType.decode(protocolBuffer) as TurretMechanism

		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if(obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		obj as TurretMechanismCC

		codec_weaponType.encode(protocolBuffer, obj.weaponType)
	}
}
