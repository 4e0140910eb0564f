/*
 * Serializes the globe lightning configuration object field by field. Floats and the int are read
 * and written straight on the buffer, and every other field goes through a sub-codec fetched from
 * the protocol. init must run before decode or encode, because it fills the lateinit codec fields
 * and touching one earlier throws. Both methods walk the same fixed field order, alphabetical by
 * name, and the stream carries no field tags, so a change to one method's order must be mirrored
 * in the other. The fields fetched with a true flag are exactly the ones decode casts to nullable
 * types.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class CodecGlobeLightningCC : ICodec {
	/**
	 * The three sound codecs are requested with identical TypeCodecInfo arguments, so each holds
	 * whatever the protocol returns for that same request.
	 */
	lateinit var codec_explosionSound : ICodec
	
	lateinit var codec_flightSound : ICodec
	
	lateinit var codec_justCreated : ICodec
	
	lateinit var codec_lightingSFXEntity : ICodec
	
	lateinit var codec_particleEffects : ICodec
	
	lateinit var codec_positions : ICodec
	
	lateinit var codec_shotSound : ICodec
	
	lateinit var codec_simplifiedExplosionTexture : ICodec
	
	lateinit var codec_simplifiedProjectileResource : ICodec
	
	lateinit var codec_simplifiedShockWaveTexture : ICodec
	
	lateinit var codec_splashParams : ICodec
	
	/**
	 * Ordering inside init does not matter; only the read and write order below defines the byte
	 * layout.
	 */
	override fun init(protocol : IProtocol) {
		codec_explosionSound = protocol.getCodec(TypeCodecInfo(alternativa.resources.types.SoundResource::class, false));
		codec_flightSound = protocol.getCodec(TypeCodecInfo(alternativa.resources.types.SoundResource::class, false));
		codec_justCreated = protocol.getCodec(TypeCodecInfo(Boolean::class, false));
		codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity::class, true));
		codec_particleEffects = protocol.getCodec(TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity::class, true));
		// The true flag sits on the outer ListCodecInfo while elements use false, matching
		// decode's cast to a nullable list of non-null Vector3 values.
		codec_positions = protocol.getCodec(ListCodecInfo(TypeCodecInfo(alternativa.math.Vector3::class, false), true));
		codec_shotSound = protocol.getCodec(TypeCodecInfo(alternativa.resources.types.SoundResource::class, false));
		codec_simplifiedExplosionTexture = protocol.getCodec(TypeCodecInfo(alternativa.resources.types.MultiframeTextureResource::class, true));
		codec_simplifiedProjectileResource = protocol.getCodec(TypeCodecInfo(alternativa.resources.types.MultiframeTextureResource::class, true));
		codec_simplifiedShockWaveTexture = protocol.getCodec(TypeCodecInfo(alternativa.resources.types.MultiframeTextureResource::class, true));
		codec_splashParams = protocol.getCodec(TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams::class, false));
	}
	
	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		var newObject : projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning.GlobeLightningCC = projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning.GlobeLightningCC();
		// checkZoneRadius comes first in the stream and is read raw as a float, with no sub-codec
		// in between.
		newObject.checkZoneRadius = protocolBuffer.buffer.readFloat();
		newObject.explosionSound = (codec_explosionSound.decode(protocolBuffer) as alternativa.resources.types.SoundResource);
		newObject.flightSound = (codec_flightSound.decode(protocolBuffer) as alternativa.resources.types.SoundResource);
		// The Boolean goes through a looked-up codec rather than a raw read, so its byte form
		// depends on what the protocol supplies for Boolean.
		newObject.justCreated = (codec_justCreated.decode(protocolBuffer) as Boolean);
		newObject.lightingSFXEntity = (codec_lightingSFXEntity.decode(protocolBuffer) as projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity?);
		newObject.particleEffects = (codec_particleEffects.decode(protocolBuffer) as projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity?);
		newObject.positions = (codec_positions.decode(protocolBuffer) as List<alternativa.math.Vector3>?);
		newObject.shotSound = (codec_shotSound.decode(protocolBuffer) as alternativa.resources.types.SoundResource);
		newObject.simplifiedExplosionTexture = (codec_simplifiedExplosionTexture.decode(protocolBuffer) as alternativa.resources.types.MultiframeTextureResource?);
		newObject.simplifiedProjectileResource = (codec_simplifiedProjectileResource.decode(protocolBuffer) as alternativa.resources.types.MultiframeTextureResource?);
		newObject.simplifiedShockWaveTexture = (codec_simplifiedShockWaveTexture.decode(protocolBuffer) as alternativa.resources.types.MultiframeTextureResource?);
		// speed is read only after all three texture codecs have consumed their bytes, since it
		// sits between them and splashParams.
		newObject.speed = protocolBuffer.buffer.readFloat();
		newObject.splashParams = (codec_splashParams.decode(protocolBuffer) as projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams);
		// timePassed is the last field; decode returns right after it and reads nothing further
		// from the buffer.
		newObject.timePassed = protocolBuffer.buffer.readInt();
		return newObject;
	}
	
	/**
	 * A null top-level value throws, and a value of any other type fails the cast below before a
	 * single byte is written.
	 */
	override fun encode(protocolBuffer : ProtocolBuffer , value : Any?) {
		if (value == null) {
			throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.");
		}
		var newObject : projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning.GlobeLightningCC = (value as projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning.GlobeLightningCC);
		// Each write matches one read in decode; swapping two lines here without swapping them
		// there shifts every later field.
		protocolBuffer.buffer.writeFloat(newObject.checkZoneRadius);
		codec_explosionSound.encode(protocolBuffer , newObject.explosionSound);
		codec_flightSound.encode(protocolBuffer , newObject.flightSound);
		codec_justCreated.encode(protocolBuffer , newObject.justCreated);
		codec_lightingSFXEntity.encode(protocolBuffer , newObject.lightingSFXEntity);
		codec_particleEffects.encode(protocolBuffer , newObject.particleEffects);
		// The positions codec receives the list as it is, so a null list is passed on to that
		// codec rather than being rejected here.
		codec_positions.encode(protocolBuffer , newObject.positions);
		codec_shotSound.encode(protocolBuffer , newObject.shotSound);
		codec_simplifiedExplosionTexture.encode(protocolBuffer , newObject.simplifiedExplosionTexture);
		codec_simplifiedProjectileResource.encode(protocolBuffer , newObject.simplifiedProjectileResource);
		codec_simplifiedShockWaveTexture.encode(protocolBuffer , newObject.simplifiedShockWaveTexture);
		protocolBuffer.buffer.writeFloat(newObject.speed);
		codec_splashParams.encode(protocolBuffer , newObject.splashParams);
		// Written as a raw int, so its width must match decode's readInt.
		protocolBuffer.buffer.writeInt(newObject.timePassed);
	}
}
