/*
 * Converts a ShaftCC to and from a ProtocolBuffer by reading or writing its twenty fields in one
 * fixed sequence, mostly as raw ints and floats on the buffer's underlying stream. The Boolean and
 * TextureResource fields are instead handed to codecs that init looks up from the protocol, so
 * init must run before decode or encode. decode and encode walk the same field order, and changing
 * one without the other would misalign every later field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC

class CodecShaftCC : ICodec {
	/**
	 * Set by init; reading either codec field before then throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var codec_healingMode: ICodec
	lateinit var codec_reticleImage: ICodec

	override fun init(protocol: IProtocol) {
		codec_healingMode = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_reticleImage = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = ShaftCC()
		// Only afterShotPause and targetingTransitionTime are read as ints; every other numeric
		// field is read as a float.
		cc.afterShotPause = protocolBuffer.buffer.readInt()
		cc.aimingImpact = protocolBuffer.buffer.readFloat()
		cc.chargeRate = protocolBuffer.buffer.readFloat()
		cc.dischargeRate = protocolBuffer.buffer.readFloat()
		cc.fastShotEnergy = protocolBuffer.buffer.readFloat()
		// The wire form of this field is whatever the codec from init reads; the cast throws
		// ClassCastException if that codec returns something other than a Boolean.
		cc.healingMode = codec_healingMode.decode(protocolBuffer) as Boolean
		cc.horizontalTargetingSpeed = protocolBuffer.buffer.readFloat()
		cc.initialFOV = protocolBuffer.buffer.readFloat()
		cc.maxEnergy = protocolBuffer.buffer.readFloat()
		cc.minAimedShotEnergy = protocolBuffer.buffer.readFloat()
		cc.minimumFOV = protocolBuffer.buffer.readFloat()
		// This field is delegated in the same way as healingMode, and the read position afterwards
		// depends on how many bytes that codec consumed.
		cc.reticleImage = codec_reticleImage.decode(protocolBuffer) as TextureResource
		cc.rotationCoeffKmin = protocolBuffer.buffer.readFloat()
		cc.rotationCoeffT1 = protocolBuffer.buffer.readFloat()
		cc.rotationCoeffT2 = protocolBuffer.buffer.readFloat()
		cc.shrubsHidingRadiusMax = protocolBuffer.buffer.readFloat()
		cc.shrubsHidingRadiusMin = protocolBuffer.buffer.readFloat()
		cc.targetingAcceleration = protocolBuffer.buffer.readFloat()
		cc.targetingTransitionTime = protocolBuffer.buffer.readInt()
		cc.verticalTargetingSpeed = protocolBuffer.buffer.readFloat()
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null)
			// A null is rejected outright rather than encoded, and the message points to the
			// annotation instead.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// Smart cast: an argument that is not a ShaftCC throws ClassCastException here, before
		// anything is written.
		obj as ShaftCC
		// This must mirror decode field by field. For example, swapping the chargeRate and
		// dischargeRate writes would make decode silently swap those two values.
		protocolBuffer.buffer.writeInt(obj.afterShotPause)
		protocolBuffer.buffer.writeFloat(obj.aimingImpact)
		protocolBuffer.buffer.writeFloat(obj.chargeRate)
		protocolBuffer.buffer.writeFloat(obj.dischargeRate)
		protocolBuffer.buffer.writeFloat(obj.fastShotEnergy)
		codec_healingMode.encode(protocolBuffer, obj.healingMode)
		protocolBuffer.buffer.writeFloat(obj.horizontalTargetingSpeed)
		protocolBuffer.buffer.writeFloat(obj.initialFOV)
		protocolBuffer.buffer.writeFloat(obj.maxEnergy)
		protocolBuffer.buffer.writeFloat(obj.minAimedShotEnergy)
		protocolBuffer.buffer.writeFloat(obj.minimumFOV)
		codec_reticleImage.encode(protocolBuffer, obj.reticleImage)
		protocolBuffer.buffer.writeFloat(obj.rotationCoeffKmin)
		protocolBuffer.buffer.writeFloat(obj.rotationCoeffT1)
		protocolBuffer.buffer.writeFloat(obj.rotationCoeffT2)
		protocolBuffer.buffer.writeFloat(obj.shrubsHidingRadiusMax)
		protocolBuffer.buffer.writeFloat(obj.shrubsHidingRadiusMin)
		protocolBuffer.buffer.writeFloat(obj.targetingAcceleration)
		protocolBuffer.buffer.writeInt(obj.targetingTransitionTime)
		protocolBuffer.buffer.writeFloat(obj.verticalTargetingSpeed)
	}
}
