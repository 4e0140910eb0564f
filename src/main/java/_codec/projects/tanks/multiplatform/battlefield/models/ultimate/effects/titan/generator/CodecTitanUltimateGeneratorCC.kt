/*
 * Converts a TitanUltimateGeneratorCC to and from a ProtocolBuffer for the multiplatform protocol.
 * Each property except one is handled by its own delegate codec, which init fetches from the
 * IProtocol. decode and encode then walk the same alphabetical property list, so the byte layout
 * depends on that order. The float zoneRadiusFakeReducing is written and read straight on the
 * underlying buffer, last of all. init must run before either decode or encode, because the codec
 * fields are lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CodecTitanUltimateGeneratorCC : ICodec {
	/**
	 * These fields hold one delegate codec per property, not counting the trailing float. Because
	 * they are lateinit, calling decode or encode before init throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var codec_blueCell : ICodec
	lateinit var codec_blueRay : ICodec
	lateinit var codec_blueRayTip : ICodec
	lateinit var codec_blueSimpleShield : ICodec
	lateinit var codec_blueSphere : ICodec
	lateinit var codec_cell : ICodec
	lateinit var codec_coveredTanksIds : ICodec
	lateinit var codec_generatorActivationSound : ICodec
	lateinit var codec_generatorDeactivationSound : ICodec
	lateinit var codec_generatorLoopSound : ICodec
	lateinit var codec_generatorTeam : ICodec
	lateinit var codec_geosphere : ICodec
	lateinit var codec_greenCell : ICodec
	lateinit var codec_greenRay : ICodec
	lateinit var codec_greenRayTip : ICodec
	lateinit var codec_greenSimpleShield : ICodec
	lateinit var codec_greenSphere : ICodec
	lateinit var codec_ray : ICodec
	lateinit var codec_rayTip : ICodec
	lateinit var codec_redCell : ICodec
	lateinit var codec_redRay : ICodec
	lateinit var codec_redRayTip : ICodec
	lateinit var codec_redSimpleShield : ICodec
	lateinit var codec_redSphere : ICodec
	lateinit var codec_shieldOffSound : ICodec
	lateinit var codec_shieldOnSound : ICodec
	lateinit var codec_simpleShield : ICodec
	lateinit var codec_sphere : ICodec

	/**
	 * Looks up every delegate codec once. The boolean passed to TypeCodecInfo matches the cast
	 * used in decode: fields fetched with true are cast to a nullable type there, and fields
	 * fetched with false are cast to a non-null type.
	 */
	override fun init(protocol : IProtocol) {
		codec_blueCell = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_blueRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_blueRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_blueSimpleShield = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		// The four sphere properties use MultiframeTextureResource rather than TextureResource,
		// and decode casts them to that type.
		codec_blueSphere = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
		codec_cell = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		// The list and its Long elements are both requested with false, and decode casts the
		// result to a non-null List<Long>.
		codec_coveredTanksIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
		codec_generatorActivationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_generatorDeactivationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_generatorLoopSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		// The team goes through an enum codec built for BattleTeam rather than through a
		// TypeCodecInfo lookup.
		codec_generatorTeam = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
		// geosphere is the only Tanks3DSResource property, and it is fetched with true, so it is
		// cast as nullable.
		codec_geosphere = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
		codec_greenCell = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_greenRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_greenRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_greenSimpleShield = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_greenSphere = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
		codec_ray = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_rayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_redCell = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		// redRay and redRayTip are fetched with false. Their blue and green counterparts are
		// fetched with true, so decode casts these two as non-null while the others stay nullable.
		codec_redRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_redRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_redSimpleShield = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		// redSphere and sphere are fetched with false, while blueSphere and greenSphere use true.
		codec_redSphere = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_shieldOffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_shieldOnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_simpleShield = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_sphere = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
	}

	/**
	 * Starts from an empty TitanUltimateGeneratorCC and fills one property per delegate, in the
	 * same order that encode writes them. A mismatch in order would shift every later field.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = TitanUltimateGeneratorCC()
		// Casts to a nullable type let a null result from the delegate pass through into the
		// property.
		cc.blueCell = codec_blueCell.decode(protocolBuffer) as TextureResource?
		cc.blueRay = codec_blueRay.decode(protocolBuffer) as TextureResource?
		cc.blueRayTip = codec_blueRayTip.decode(protocolBuffer) as TextureResource?
		cc.blueSimpleShield = codec_blueSimpleShield.decode(protocolBuffer) as TextureResource?
		cc.blueSphere = codec_blueSphere.decode(protocolBuffer) as MultiframeTextureResource?
		cc.cell = codec_cell.decode(protocolBuffer) as TextureResource?
		cc.coveredTanksIds = codec_coveredTanksIds.decode(protocolBuffer) as List<Long>
		// A non-null cast like this one throws if the delegate returns null, so decoding stops at
		// that field.
		cc.generatorActivationSound = codec_generatorActivationSound.decode(protocolBuffer) as SoundResource
		cc.generatorDeactivationSound = codec_generatorDeactivationSound.decode(protocolBuffer) as SoundResource
		cc.generatorLoopSound = codec_generatorLoopSound.decode(protocolBuffer) as SoundResource
		// The enum codec's result is cast straight to BattleTeam, so a null result throws here as
		// well.
		cc.generatorTeam = codec_generatorTeam.decode(protocolBuffer) as BattleTeam
		cc.geosphere = codec_geosphere.decode(protocolBuffer) as Tanks3DSResource?
		cc.greenCell = codec_greenCell.decode(protocolBuffer) as TextureResource?
		cc.greenRay = codec_greenRay.decode(protocolBuffer) as TextureResource?
		cc.greenRayTip = codec_greenRayTip.decode(protocolBuffer) as TextureResource?
		cc.greenSimpleShield = codec_greenSimpleShield.decode(protocolBuffer) as TextureResource?
		cc.greenSphere = codec_greenSphere.decode(protocolBuffer) as MultiframeTextureResource?
		cc.ray = codec_ray.decode(protocolBuffer) as TextureResource
		cc.rayTip = codec_rayTip.decode(protocolBuffer) as TextureResource
		cc.redCell = codec_redCell.decode(protocolBuffer) as TextureResource?
		cc.redRay = codec_redRay.decode(protocolBuffer) as TextureResource
		cc.redRayTip = codec_redRayTip.decode(protocolBuffer) as TextureResource
		cc.redSimpleShield = codec_redSimpleShield.decode(protocolBuffer) as TextureResource?
		cc.redSphere = codec_redSphere.decode(protocolBuffer) as MultiframeTextureResource
		cc.shieldOffSound = codec_shieldOffSound.decode(protocolBuffer) as SoundResource
		cc.shieldOnSound = codec_shieldOnSound.decode(protocolBuffer) as SoundResource
		cc.simpleShield = codec_simpleShield.decode(protocolBuffer) as TextureResource?
		cc.sphere = codec_sphere.decode(protocolBuffer) as MultiframeTextureResource
		// Read as a raw float with no codec, after every delegate field. It must stay last to
		// match encode.
		cc.zoneRadiusFakeReducing = protocolBuffer.buffer.readFloat()
		return cc
	}

	/**
	 * Writes the properties in exactly the order that decode reads them, then the trailing float.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is rejected with an exception rather than encoded.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// An object of any other type fails here with a ClassCastException before anything is
		// written.
		val cc = obj as TitanUltimateGeneratorCC
		// Each delegate appends its bytes in sequence. Inserting or reordering a call here without
		// the same change in decode breaks the layout.
		codec_blueCell.encode(protocolBuffer, cc.blueCell)
		codec_blueRay.encode(protocolBuffer, cc.blueRay)
		codec_blueRayTip.encode(protocolBuffer, cc.blueRayTip)
		codec_blueSimpleShield.encode(protocolBuffer, cc.blueSimpleShield)
		codec_blueSphere.encode(protocolBuffer, cc.blueSphere)
		codec_cell.encode(protocolBuffer, cc.cell)
		codec_coveredTanksIds.encode(protocolBuffer, cc.coveredTanksIds)
		codec_generatorActivationSound.encode(protocolBuffer, cc.generatorActivationSound)
		codec_generatorDeactivationSound.encode(protocolBuffer, cc.generatorDeactivationSound)
		codec_generatorLoopSound.encode(protocolBuffer, cc.generatorLoopSound)
		codec_generatorTeam.encode(protocolBuffer, cc.generatorTeam)
		codec_geosphere.encode(protocolBuffer, cc.geosphere)
		codec_greenCell.encode(protocolBuffer, cc.greenCell)
		codec_greenRay.encode(protocolBuffer, cc.greenRay)
		codec_greenRayTip.encode(protocolBuffer, cc.greenRayTip)
		codec_greenSimpleShield.encode(protocolBuffer, cc.greenSimpleShield)
		codec_greenSphere.encode(protocolBuffer, cc.greenSphere)
		codec_ray.encode(protocolBuffer, cc.ray)
		codec_rayTip.encode(protocolBuffer, cc.rayTip)
		codec_redCell.encode(protocolBuffer, cc.redCell)
		codec_redRay.encode(protocolBuffer, cc.redRay)
		codec_redRayTip.encode(protocolBuffer, cc.redRayTip)
		codec_redSimpleShield.encode(protocolBuffer, cc.redSimpleShield)
		codec_redSphere.encode(protocolBuffer, cc.redSphere)
		codec_shieldOffSound.encode(protocolBuffer, cc.shieldOffSound)
		codec_shieldOnSound.encode(protocolBuffer, cc.shieldOnSound)
		codec_simpleShield.encode(protocolBuffer, cc.simpleShield)
		codec_sphere.encode(protocolBuffer, cc.sphere)
		// Written directly on the buffer, after every delegate, mirroring the read at the end of
		// decode.
		protocolBuffer.buffer.writeFloat(cc.zoneRadiusFakeReducing)
	}
}
