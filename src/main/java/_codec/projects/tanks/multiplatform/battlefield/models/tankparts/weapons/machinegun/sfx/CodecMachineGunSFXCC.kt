/*
 * Converts a MachineGunSFXCC to and from a ProtocolBuffer by handing each of its 39 fields to a
 * codec fetched from the protocol. The fields are 28 SoundResource values, 9 texture values and 2
 * effect entities. init must run first, because it resolves every per-field codec into a lateinit
 * field. decode and encode then walk the same fixed, alphabetical field order over the buffer:
 * decode builds and fills a fresh object, and encode writes an existing one. The only state kept
 * between calls is the set of resolved codecs.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.MachineGunSFXCC

/**
 * Holds one resolved codec per MachineGunSFXCC property and nothing else, so after a single init
 * the same instance can serve any number of decode and encode calls.
 */
class CodecMachineGunSFXCC : ICodec {

	/**
	 * Every codec field is lateinit and assigned only in init, so calling decode or encode on an
	 * instance whose init never ran throws UninitializedPropertyAccessException at the first
	 * field.
	 */
	internal lateinit var codec_chainStartSound: ICodec
	internal lateinit var codec_crumbsTexture: ICodec
	internal lateinit var codec_dustTexture: ICodec
	internal lateinit var codec_fireAcrossTexture: ICodec
	internal lateinit var codec_fireAlongTexture: ICodec
	internal lateinit var codec_lightingSFXEntity: ICodec
	internal lateinit var codec_longFailSound: ICodec
	internal lateinit var codec_particleSFXEntity: ICodec
	/**
	 * The five numbered ricochet, shell flight, shoot, static hit and tank hit sounds each get
	 * their own codec and their own read and write, even though all of them share the
	 * SoundResource type.
	 */
	internal lateinit var codec_ricochetSound1: ICodec
	internal lateinit var codec_ricochetSound2: ICodec
	internal lateinit var codec_ricochetSound3: ICodec
	internal lateinit var codec_ricochetSound4: ICodec
	internal lateinit var codec_ricochetSound5: ICodec
	internal lateinit var codec_ricochetTexture: ICodec
	internal lateinit var codec_shellFlightSound1: ICodec
	internal lateinit var codec_shellFlightSound2: ICodec
	internal lateinit var codec_shellFlightSound3: ICodec
	internal lateinit var codec_shellFlightSound4: ICodec
	internal lateinit var codec_shellFlightSound5: ICodec
	internal lateinit var codec_shootEndSound: ICodec
	internal lateinit var codec_shootSound1: ICodec
	internal lateinit var codec_shootSound2: ICodec
	internal lateinit var codec_shootSound3: ICodec
	internal lateinit var codec_shootSound4: ICodec
	internal lateinit var codec_shootSound5: ICodec
	internal lateinit var codec_smokeTexture: ICodec
	internal lateinit var codec_sparklesTexture: ICodec
	internal lateinit var codec_staticHitSound1: ICodec
	internal lateinit var codec_staticHitSound2: ICodec
	internal lateinit var codec_staticHitSound3: ICodec
	internal lateinit var codec_staticHitSound4: ICodec
	internal lateinit var codec_staticHitSound5: ICodec
	internal lateinit var codec_tankHitSound1: ICodec
	internal lateinit var codec_tankHitSound2: ICodec
	internal lateinit var codec_tankHitSound3: ICodec
	internal lateinit var codec_tankHitSound4: ICodec
	internal lateinit var codec_tankHitSound5: ICodec
	internal lateinit var codec_tankSparklesTexture: ICodec
	internal lateinit var codec_tracerTexture: ICodec

	/**
	 * Asks the protocol for one codec per field, keyed by a TypeCodecInfo of the field's class and
	 * a boolean flag. The flag is true for exactly seven fields (crumbs, dust, particle entity,
	 * ricochet texture, sparkles, tank sparkles and tracer), and those are the same seven that
	 * decode casts to a nullable type. The other 32 use false.
	 */
	override fun init(protocol: IProtocol) {
		this.codec_chainStartSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		// TextureResource and MultiframeTextureResource are requested separately. If the class
		// given here does not match what decode casts the result to, the mismatch only shows up at
		// runtime as a failed cast.
		this.codec_crumbsTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		this.codec_dustTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
		this.codec_fireAcrossTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		this.codec_fireAlongTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		this.codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		this.codec_longFailSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		// The particle entity is requested with the flag true and may decode as null, while the
		// lighting entity just above uses false and is cast as non-null.
		this.codec_particleSFXEntity = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
		this.codec_ricochetSound1 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_ricochetSound2 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_ricochetSound3 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_ricochetSound4 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_ricochetSound5 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_ricochetTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
		this.codec_shellFlightSound1 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shellFlightSound2 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shellFlightSound3 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shellFlightSound4 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shellFlightSound5 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shootEndSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shootSound1 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shootSound2 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shootSound3 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shootSound4 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shootSound5 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		// smokeTexture is one of the three multiframe textures requested with false, along with
		// fireAcross and fireAlong, so decode casts all three as non-null.
		this.codec_smokeTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		this.codec_sparklesTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
		this.codec_staticHitSound1 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_staticHitSound2 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_staticHitSound3 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_staticHitSound4 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_staticHitSound5 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_tankHitSound1 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_tankHitSound2 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_tankHitSound3 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_tankHitSound4 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_tankHitSound5 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_tankSparklesTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
		this.codec_tracerTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
	}

	/**
	 * Reads the fields strictly in the order below, which must stay identical to the write order
	 * in encode. Each codec consumes its own share of the buffer in turn, so swapping two lines
	 * here would make every later codec read bytes that were written for a different field. apply
	 * returns the filled object.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		return MachineGunSFXCC().apply {
			// A cast to a non-nullable type throws if the codec yields null or another type. For
			// example, a null chainStartSound aborts the whole decode with an exception, and the
			// fields already assigned are discarded along with the object.
			this.chainStartSound = codec_chainStartSound.decode(protocolBuffer) as SoundResource
			// Casts marked with ? accept null, so a crumbs texture that decodes as null simply
			// stays null on the result, and decoding continues with the next field.
			this.crumbsTexture = codec_crumbsTexture.decode(protocolBuffer) as TextureResource?
			this.dustTexture = codec_dustTexture.decode(protocolBuffer) as MultiframeTextureResource?
			this.fireAcrossTexture = codec_fireAcrossTexture.decode(protocolBuffer) as MultiframeTextureResource
			this.fireAlongTexture = codec_fireAlongTexture.decode(protocolBuffer) as MultiframeTextureResource
			this.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
			this.longFailSound = codec_longFailSound.decode(protocolBuffer) as SoundResource
			// particleSFXEntity is the only entity allowed to come back null. lightingSFXEntity,
			// read just before it, must be present.
			this.particleSFXEntity = codec_particleSFXEntity.decode(protocolBuffer) as ParticleEffectsEntity?
			this.ricochetSound1 = codec_ricochetSound1.decode(protocolBuffer) as SoundResource
			this.ricochetSound2 = codec_ricochetSound2.decode(protocolBuffer) as SoundResource
			this.ricochetSound3 = codec_ricochetSound3.decode(protocolBuffer) as SoundResource
			this.ricochetSound4 = codec_ricochetSound4.decode(protocolBuffer) as SoundResource
			this.ricochetSound5 = codec_ricochetSound5.decode(protocolBuffer) as SoundResource
			this.ricochetTexture = codec_ricochetTexture.decode(protocolBuffer) as MultiframeTextureResource?
			this.shellFlightSound1 = codec_shellFlightSound1.decode(protocolBuffer) as SoundResource
			this.shellFlightSound2 = codec_shellFlightSound2.decode(protocolBuffer) as SoundResource
			this.shellFlightSound3 = codec_shellFlightSound3.decode(protocolBuffer) as SoundResource
			this.shellFlightSound4 = codec_shellFlightSound4.decode(protocolBuffer) as SoundResource
			this.shellFlightSound5 = codec_shellFlightSound5.decode(protocolBuffer) as SoundResource
			this.shootEndSound = codec_shootEndSound.decode(protocolBuffer) as SoundResource
			this.shootSound1 = codec_shootSound1.decode(protocolBuffer) as SoundResource
			this.shootSound2 = codec_shootSound2.decode(protocolBuffer) as SoundResource
			this.shootSound3 = codec_shootSound3.decode(protocolBuffer) as SoundResource
			this.shootSound4 = codec_shootSound4.decode(protocolBuffer) as SoundResource
			this.shootSound5 = codec_shootSound5.decode(protocolBuffer) as SoundResource
			this.smokeTexture = codec_smokeTexture.decode(protocolBuffer) as MultiframeTextureResource
			// sparklesTexture is nullable, whereas smokeTexture just above is not, matching the
			// flags each was given in init.
			this.sparklesTexture = codec_sparklesTexture.decode(protocolBuffer) as MultiframeTextureResource?
			this.staticHitSound1 = codec_staticHitSound1.decode(protocolBuffer) as SoundResource
			this.staticHitSound2 = codec_staticHitSound2.decode(protocolBuffer) as SoundResource
			this.staticHitSound3 = codec_staticHitSound3.decode(protocolBuffer) as SoundResource
			this.staticHitSound4 = codec_staticHitSound4.decode(protocolBuffer) as SoundResource
			this.staticHitSound5 = codec_staticHitSound5.decode(protocolBuffer) as SoundResource
			this.tankHitSound1 = codec_tankHitSound1.decode(protocolBuffer) as SoundResource
			this.tankHitSound2 = codec_tankHitSound2.decode(protocolBuffer) as SoundResource
			this.tankHitSound3 = codec_tankHitSound3.decode(protocolBuffer) as SoundResource
			this.tankHitSound4 = codec_tankHitSound4.decode(protocolBuffer) as SoundResource
			this.tankHitSound5 = codec_tankHitSound5.decode(protocolBuffer) as SoundResource
			// The last two reads, tankSparklesTexture and tracerTexture, are both nullable. A
			// property added to MachineGunSFXCC needs a codec field, an init line, a read here and
			// a write in encode, all at the same position in the order.
			this.tankSparklesTexture = codec_tankSparklesTexture.decode(protocolBuffer) as MultiframeTextureResource?
			this.tracerTexture = codec_tracerTexture.decode(protocolBuffer) as TextureResource?
		}
	}

	/**
	 * Writes the 39 fields in the same order decode reads them, each through the codec that init
	 * resolved for it. A null object is rejected with an exception before anything is written.
	 * Individual nullable properties, by contrast, are passed through as null and left to their
	 * own codec.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		if(`object` == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// A value that is not a MachineGunSFXCC fails this cast with ClassCastException, which
		// also happens before any field reaches the buffer.
		val sfxcc = `object` as MachineGunSFXCC
		// chainStartSound is written first, matching the first read in decode. Every later write
		// must keep its position relative to the reads.
		codec_chainStartSound.encode(protocolBuffer, sfxcc.chainStartSound)
		codec_crumbsTexture.encode(protocolBuffer, sfxcc.crumbsTexture)
		codec_dustTexture.encode(protocolBuffer, sfxcc.dustTexture)
		codec_fireAcrossTexture.encode(protocolBuffer, sfxcc.fireAcrossTexture)
		codec_fireAlongTexture.encode(protocolBuffer, sfxcc.fireAlongTexture)
		codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
		codec_longFailSound.encode(protocolBuffer, sfxcc.longFailSound)
		// particleSFXEntity may be null at this point, since its codec was requested with the flag
		// true in init.
		codec_particleSFXEntity.encode(protocolBuffer, sfxcc.particleSFXEntity)
		codec_ricochetSound1.encode(protocolBuffer, sfxcc.ricochetSound1)
		codec_ricochetSound2.encode(protocolBuffer, sfxcc.ricochetSound2)
		codec_ricochetSound3.encode(protocolBuffer, sfxcc.ricochetSound3)
		codec_ricochetSound4.encode(protocolBuffer, sfxcc.ricochetSound4)
		codec_ricochetSound5.encode(protocolBuffer, sfxcc.ricochetSound5)
		// ricochetTexture may also be null here. The five ricochet sounds before it, like every
		// other sound, are expected to be non-null by decode.
		codec_ricochetTexture.encode(protocolBuffer, sfxcc.ricochetTexture)
		codec_shellFlightSound1.encode(protocolBuffer, sfxcc.shellFlightSound1)
		codec_shellFlightSound2.encode(protocolBuffer, sfxcc.shellFlightSound2)
		codec_shellFlightSound3.encode(protocolBuffer, sfxcc.shellFlightSound3)
		codec_shellFlightSound4.encode(protocolBuffer, sfxcc.shellFlightSound4)
		codec_shellFlightSound5.encode(protocolBuffer, sfxcc.shellFlightSound5)
		codec_shootEndSound.encode(protocolBuffer, sfxcc.shootEndSound)
		codec_shootSound1.encode(protocolBuffer, sfxcc.shootSound1)
		codec_shootSound2.encode(protocolBuffer, sfxcc.shootSound2)
		codec_shootSound3.encode(protocolBuffer, sfxcc.shootSound3)
		codec_shootSound4.encode(protocolBuffer, sfxcc.shootSound4)
		codec_shootSound5.encode(protocolBuffer, sfxcc.shootSound5)
		codec_smokeTexture.encode(protocolBuffer, sfxcc.smokeTexture)
		codec_sparklesTexture.encode(protocolBuffer, sfxcc.sparklesTexture)
		codec_staticHitSound1.encode(protocolBuffer, sfxcc.staticHitSound1)
		codec_staticHitSound2.encode(protocolBuffer, sfxcc.staticHitSound2)
		codec_staticHitSound3.encode(protocolBuffer, sfxcc.staticHitSound3)
		codec_staticHitSound4.encode(protocolBuffer, sfxcc.staticHitSound4)
		codec_staticHitSound5.encode(protocolBuffer, sfxcc.staticHitSound5)
		codec_tankHitSound1.encode(protocolBuffer, sfxcc.tankHitSound1)
		codec_tankHitSound2.encode(protocolBuffer, sfxcc.tankHitSound2)
		codec_tankHitSound3.encode(protocolBuffer, sfxcc.tankHitSound3)
		codec_tankHitSound4.encode(protocolBuffer, sfxcc.tankHitSound4)
		codec_tankHitSound5.encode(protocolBuffer, sfxcc.tankHitSound5)
		codec_tankSparklesTexture.encode(protocolBuffer, sfxcc.tankSparklesTexture)
		// tracerTexture is written last, mirroring its position as the final read in decode.
		codec_tracerTexture.encode(protocolBuffer, sfxcc.tracerTexture)
	}
}
