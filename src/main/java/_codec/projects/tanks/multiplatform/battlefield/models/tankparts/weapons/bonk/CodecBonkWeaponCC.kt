/*
 * Converts BonkWeaponCC objects to and from a ProtocolBuffer with no field tags, so position alone
 * identifies each value. init must run first to fetch one sub-codec per resource or entity field
 * from the protocol. decode and encode then walk the same alphabetical field order. Ints and
 * floats go straight to the underlying buffer, and every other field is handed to its sub-codec,
 * so both methods must keep exactly the same order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk.BonkWeaponCC

class CodecBonkWeaponCC : ICodec {
    /**
     * Each lateinit codec stays unset until init runs, so calling decode or encode earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_chargingSound : ICodec
    lateinit var codec_explosionTexture : ICodec
    lateinit var codec_flameSmokeTexture : ICodec
    lateinit var codec_flameTexture : ICodec
    lateinit var codec_lightingSFXEntity : ICodec
    lateinit var codec_particleEffects : ICodec
    lateinit var codec_preHitSound : ICodec
    lateinit var codec_reloadingCompleteSound : ICodec
    lateinit var codec_reloadingSound : ICodec
    lateinit var codec_staticHitSound : ICodec
    lateinit var codec_tankHitSound : ICodec
    /**
     * The true flag goes only to flameTexture and particleEffects, the two fields that decode
     * casts to nullable types. Every other lookup passes false, so those fields need a value.
     */
    override fun init(protocol: IProtocol) {
        codec_chargingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_flameSmokeTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_flameTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        codec_particleEffects = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
        codec_preHitSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_reloadingCompleteSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_reloadingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_staticHitSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_tankHitSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    /**
     * Reads fields in alphabetical name order, from chargingHoldingTime through tankHitSound.
     * Inserting, removing or reordering a read shifts every later field and breaks compatibility
     * with encode.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any  {
        val newObject: BonkWeaponCC = BonkWeaponCC()
        newObject.chargingHoldingTime = protocolBuffer.buffer.readInt()
        // A non-null cast, so a null or wrongly typed result from the sub-codec throws here
        // instead of being stored.
        newObject.chargingSound = codec_chargingSound.decode(protocolBuffer) as SoundResource
        newObject.chargingTime = protocolBuffer.buffer.readInt()
        newObject.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
        newObject.flameSmokeTexture = codec_flameSmokeTexture.decode(protocolBuffer) as TextureResource
        // The nullable cast accepts a null from the optional texture codec.
        newObject.flameTexture = codec_flameTexture.decode(protocolBuffer) as TextureResource?
        newObject.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        // The two hit-point offsets are raw floats written in the same down-then-up order that
        // encode uses.
        newObject.maxHitPointDownOffset = protocolBuffer.buffer.readFloat()
        newObject.maxHitPointUpOffset = protocolBuffer.buffer.readFloat()
        // particleEffects is the second optional field, so null is kept as null.
        newObject.particleEffects = codec_particleEffects.decode(protocolBuffer) as ParticleEffectsEntity?
        newObject.preHitSound = codec_preHitSound.decode(protocolBuffer) as SoundResource
        newObject.reloadingCompleteSound = codec_reloadingCompleteSound.decode(protocolBuffer) as SoundResource
        newObject.reloadingSound = codec_reloadingSound.decode(protocolBuffer) as SoundResource
        // The rising timings sit after the reloading sounds only because fields follow
        // alphabetical order, not grouping by meaning.
        newObject.risingHoldingTime = protocolBuffer.buffer.readInt()
        newObject.risingTime = protocolBuffer.buffer.readInt()
        newObject.staticHitSound = codec_staticHitSound.decode(protocolBuffer) as SoundResource
        newObject.tankHitSound = codec_tankHitSound.decode(protocolBuffer) as SoundResource
        return newObject
    }

    /**
     * Writes the same fields in the same order that decode reads them, so one BonkWeaponCC
     * survives a full encode and decode cycle.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, any:Any?) {
        // A null top-level object is rejected outright. Null is accepted only inside fields whose
        // codec was requested with the optional flag.
        if (any == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A value of another type throws ClassCastException. After the cast, any is smart-cast
        // too, so any.field and newObject.field read the same object.
        val newObject = any as BonkWeaponCC
        protocolBuffer.buffer.writeInt(newObject.chargingHoldingTime)
        codec_chargingSound.encode(protocolBuffer, any.chargingSound)
        protocolBuffer.buffer.writeInt(newObject.chargingTime)
        codec_explosionTexture.encode(protocolBuffer, any.explosionTexture)
        codec_flameSmokeTexture.encode(protocolBuffer, any.flameSmokeTexture)
        // flameTexture may be null here, and its codec was fetched as optional.
        codec_flameTexture.encode(protocolBuffer, any.flameTexture)
        codec_lightingSFXEntity.encode(protocolBuffer, any.lightingSFXEntity)
        protocolBuffer.buffer.writeFloat(newObject.maxHitPointDownOffset)
        protocolBuffer.buffer.writeFloat(newObject.maxHitPointUpOffset)
        codec_particleEffects.encode(protocolBuffer, any.particleEffects)
        codec_preHitSound.encode(protocolBuffer, any.preHitSound)
        codec_reloadingCompleteSound.encode(protocolBuffer, any.reloadingCompleteSound)
        codec_reloadingSound.encode(protocolBuffer, any.reloadingSound)
        protocolBuffer.buffer.writeInt(newObject.risingHoldingTime)
        protocolBuffer.buffer.writeInt(newObject.risingTime)
        codec_staticHitSound.encode(protocolBuffer, any.staticHitSound)
        // The last field written matches the last field read in decode.
        codec_tankHitSound.encode(protocolBuffer, any.tankHitSound)
    }

}
