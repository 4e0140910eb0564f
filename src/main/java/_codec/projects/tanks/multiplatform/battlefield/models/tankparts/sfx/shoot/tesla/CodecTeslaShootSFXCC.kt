/*
 * Converts a TeslaShootSFXCC between its object form and a ProtocolBuffer, one field after
 * another, through eighteen per-field codecs. init fetches each codec from the protocol by the
 * field's type and a boolean flag. It must run before decode or encode, because the codec fields
 * are lateinit. decode builds an empty TeslaShootSFXCC and fills it by reading from one buffer in
 * a fixed order, and encode writes the same fields in that same order. Nothing else ties bytes to
 * fields, so the two orders must stay identical.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla

class CodecTeslaShootSFXCC : alternativa.protocol.ICodec {
	/**
	 * Each codec field is named after the TeslaShootSFXCC field it handles and stays unset until
	 * init assigns it, so reading one earlier throws.
	 */
	lateinit var codec_lightingSFXEntity : alternativa.protocol.ICodec
	lateinit var codec_lightning : alternativa.protocol.ICodec
	lateinit var codec_noise : alternativa.protocol.ICodec
	lateinit var codec_particleEffects : alternativa.protocol.ICodec
	lateinit var codec_simplifiedLightning : alternativa.protocol.ICodec
	lateinit var codec_teslaBallCharging : alternativa.protocol.ICodec
	lateinit var codec_teslaChainShot1 : alternativa.protocol.ICodec
	lateinit var codec_teslaChainShot2 : alternativa.protocol.ICodec
	lateinit var codec_teslaChainShot3 : alternativa.protocol.ICodec
	lateinit var codec_teslaChainShot4 : alternativa.protocol.ICodec
	lateinit var codec_teslaIdle1 : alternativa.protocol.ICodec
	lateinit var codec_teslaIdle2 : alternativa.protocol.ICodec
	lateinit var codec_teslaIdle3 : alternativa.protocol.ICodec
	lateinit var codec_teslaIdle4 : alternativa.protocol.ICodec
	lateinit var codec_teslaSimpleShot1 : alternativa.protocol.ICodec
	lateinit var codec_teslaSimpleShot2 : alternativa.protocol.ICodec
	lateinit var codec_teslaSimpleShot3 : alternativa.protocol.ICodec
	lateinit var codec_teslaSimpleShot4 : alternativa.protocol.ICodec
	
	override fun init(protocol : alternativa.protocol.IProtocol) {
		// The first five lookups pass true, and decode casts those five fields to nullable types,
		// so they may come back as null.
		codec_lightingSFXEntity = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity::class, true))
		// lightning, noise and simplifiedLightning share the TextureResource type, but each has
		// its own lookup and codec field, so one can be retyped by editing only its own line.
		codec_lightning = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.TextureResource::class, true))
		codec_noise = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.TextureResource::class, true))
		codec_particleEffects = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity::class, true))
		codec_simplifiedLightning = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.TextureResource::class, true))
		// The thirteen sound fields pass false, and decode casts each of them to the non-null
		// SoundResource type.
		codec_teslaBallCharging = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaChainShot1 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaChainShot2 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaChainShot3 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaChainShot4 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaIdle1 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaIdle2 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaIdle3 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaIdle4 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaSimpleShot1 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaSimpleShot2 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaSimpleShot3 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
		codec_teslaSimpleShot4 = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.SoundResource::class, false))
	}
	
	/**
	 * Each codec reads from the same buffer in turn, in the order encode writes, so a skipped or
	 * swapped line misaligns every field after it.
	 */
	override fun decode(protocolBuffer : alternativa.protocol.ProtocolBuffer) : Any {
		// The object starts empty and is filled field by field, so the result is never null, which
		// matches the non-null Any return type.
		val obj = projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla.TeslaShootSFXCC()
		
		// These first five casts are to nullable types, so a null from the codec is stored as it
		// is.
		obj.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity?
		obj.lightning = codec_lightning.decode(protocolBuffer) as alternativa.resources.types.TextureResource?
		obj.noise = codec_noise.decode(protocolBuffer) as alternativa.resources.types.TextureResource?
		obj.particleEffects = codec_particleEffects.decode(protocolBuffer) as projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity?
		obj.simplifiedLightning = codec_simplifiedLightning.decode(protocolBuffer) as alternativa.resources.types.TextureResource?
		obj.teslaBallCharging = codec_teslaBallCharging.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		// As with teslaBallCharging above, these casts are to non-null SoundResource. A null from
		// the codec makes the cast throw, and decode ends without returning the partly filled
		// object.
		obj.teslaChainShot1 = codec_teslaChainShot1.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		obj.teslaChainShot2 = codec_teslaChainShot2.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		obj.teslaChainShot3 = codec_teslaChainShot3.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		obj.teslaChainShot4 = codec_teslaChainShot4.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		obj.teslaIdle1 = codec_teslaIdle1.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		obj.teslaIdle2 = codec_teslaIdle2.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		obj.teslaIdle3 = codec_teslaIdle3.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		obj.teslaIdle4 = codec_teslaIdle4.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		// teslaSimpleShot1 is the fifteenth value read. It comes after the five optional fields,
		// teslaBallCharging, four chain shots and four idle sounds, which makes 5 + 1 + 4 + 4 = 14
		// before it.
		obj.teslaSimpleShot1 = codec_teslaSimpleShot1.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		obj.teslaSimpleShot2 = codec_teslaSimpleShot2.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		obj.teslaSimpleShot3 = codec_teslaSimpleShot3.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		obj.teslaSimpleShot4 = codec_teslaSimpleShot4.decode(protocolBuffer) as alternativa.resources.types.SoundResource
		
		return obj
	}
	
	/**
	 * Writes the same eighteen fields in decode's order, so any change to the order or to the set
	 * of fields must be made in both methods and in init.
	 */
	override fun encode(protocolBuffer : alternativa.protocol.ProtocolBuffer, optionalObject : Any?) {
		// Only the whole object is checked for null here, and null fields inside it are handed to
		// their codecs unchanged.
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// A non-null object of another type fails this cast before anything is written to the
		// buffer.
		val obj = optionalObject as projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla.TeslaShootSFXCC
		
		codec_lightingSFXEntity.encode(protocolBuffer, obj.lightingSFXEntity)
		codec_lightning.encode(protocolBuffer, obj.lightning)
		codec_noise.encode(protocolBuffer, obj.noise)
		codec_particleEffects.encode(protocolBuffer, obj.particleEffects)
		codec_simplifiedLightning.encode(protocolBuffer, obj.simplifiedLightning)
		// teslaBallCharging starts the run of thirteen sound fields, all of them looked up with
		// false in init.
		codec_teslaBallCharging.encode(protocolBuffer, obj.teslaBallCharging)
		codec_teslaChainShot1.encode(protocolBuffer, obj.teslaChainShot1)
		codec_teslaChainShot2.encode(protocolBuffer, obj.teslaChainShot2)
		codec_teslaChainShot3.encode(protocolBuffer, obj.teslaChainShot3)
		codec_teslaChainShot4.encode(protocolBuffer, obj.teslaChainShot4)
		codec_teslaIdle1.encode(protocolBuffer, obj.teslaIdle1)
		codec_teslaIdle2.encode(protocolBuffer, obj.teslaIdle2)
		codec_teslaIdle3.encode(protocolBuffer, obj.teslaIdle3)
		codec_teslaIdle4.encode(protocolBuffer, obj.teslaIdle4)
		codec_teslaSimpleShot1.encode(protocolBuffer, obj.teslaSimpleShot1)
		codec_teslaSimpleShot2.encode(protocolBuffer, obj.teslaSimpleShot2)
		codec_teslaSimpleShot3.encode(protocolBuffer, obj.teslaSimpleShot3)
		// This is the last value written, matching the last value read in decode. A new field
		// belongs after this line, after teslaSimpleShot4 in decode and in init, and among the
		// lateinit codec fields.
		codec_teslaSimpleShot4.encode(protocolBuffer, obj.teslaSimpleShot4)
	}
}
