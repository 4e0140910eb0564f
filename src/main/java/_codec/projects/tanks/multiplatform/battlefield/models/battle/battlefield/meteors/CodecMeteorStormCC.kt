/*
 * Serializes MeteorStormCC, the settings of a meteor storm: thirteen nested codecs fetched from
 * the protocol in init handle textures, sounds, a 3D model and two lists, while the floats and one
 * Int go straight to the buffer. encode and decode walk the same 23 properties in the same order,
 * which follows the alphabetical order of the property names. The stream carries no field tags, so
 * any change must be made in both methods together. init must run first, since every codec field
 * is lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorDescriptor
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorStormCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class CodecMeteorStormCC : ICodec {
  /**
   * Each codec field serves exactly one property; several hold the same kind of codec but are
   * looked up separately.
   */
  lateinit var codec_craterDecal: ICodec

  lateinit var codec_currentMeteors: ICodec

  lateinit var codec_meteorArrivingSound: ICodec

  lateinit var codec_meteorDistantSound: ICodec

  lateinit var codec_meteorModel: ICodec

  lateinit var codec_nuclearBangFlame: ICodec

  lateinit var codec_nuclearBangLight: ICodec

  lateinit var codec_nuclearBangSmoke: ICodec

  lateinit var codec_nuclearBangSound: ICodec

  lateinit var codec_nuclearBangWave: ICodec

  lateinit var codec_tailFlame: ICodec

  lateinit var codec_tailLight: ICodec

  lateinit var codec_tailSmoke: ICodec

  override fun init(protocol: IProtocol) {
    // Resource lookups pass true, and decode casts their results to nullable types, so it accepts
    // null for the crater decal and every sound, texture and model property.
    codec_craterDecal = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
    // The meteor list here and the tail light list below pass false, and decode casts them to a
    // non-null List, so a null from either codec would fail that cast.
    codec_currentMeteors = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MeteorDescriptor::class, false), false))
    codec_meteorArrivingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
    codec_meteorDistantSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
    codec_meteorModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
    codec_nuclearBangFlame = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
    codec_nuclearBangLight = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
    codec_nuclearBangSmoke = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
    codec_nuclearBangSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
    codec_nuclearBangWave = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
    codec_tailFlame = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
    codec_tailLight = protocol.getCodec(ListCodecInfo(TypeCodecInfo(LightEffectItem::class, false), false))
    codec_tailSmoke = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // The null check runs before anything is written, so rejecting a null object leaves the buffer
    // unchanged.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val value: MeteorStormCC = obj as MeteorStormCC
    protocolBuffer.buffer.writeFloat(value.bigSplashRadius)
    codec_craterDecal.encode(protocolBuffer, value.craterDecal)
    // Each element of currentMeteors is a MeteorDescriptor, so its bytes follow the layout of the
    // protocol's codec for that type.
    codec_currentMeteors.encode(protocolBuffer, value.currentMeteors)
    protocolBuffer.buffer.writeFloat(value.flameOffset)
    // impactSoundTimelabel is the only plain Int in this class; reading it with readFloat would
    // misalign every field after it.
    protocolBuffer.buffer.writeInt(value.impactSoundTimelabel)
    codec_meteorArrivingSound.encode(protocolBuffer, value.meteorArrivingSound)
    codec_meteorDistantSound.encode(protocolBuffer, value.meteorDistantSound)
    protocolBuffer.buffer.writeFloat(value.meteorFlyDistance)
    codec_meteorModel.encode(protocolBuffer, value.meteorModel)
    protocolBuffer.buffer.writeFloat(value.meteorSpeed)
    codec_nuclearBangFlame.encode(protocolBuffer, value.nuclearBangFlame)
    codec_nuclearBangLight.encode(protocolBuffer, value.nuclearBangLight)
    codec_nuclearBangSmoke.encode(protocolBuffer, value.nuclearBangSmoke)
    codec_nuclearBangSound.encode(protocolBuffer, value.nuclearBangSound)
    codec_nuclearBangWave.encode(protocolBuffer, value.nuclearBangWave)
    // Five floats in a row, from preferredFallAngle to splashDamageMinPercent, must be read back
    // in this exact order; they share a type, so a reordering would not fail but would swap their
    // values.
    protocolBuffer.buffer.writeFloat(value.preferredFallAngle)
    protocolBuffer.buffer.writeFloat(value.rotationSpeed)
    protocolBuffer.buffer.writeFloat(value.smallSplashRadius)
    protocolBuffer.buffer.writeFloat(value.splashDamageImpact)
    protocolBuffer.buffer.writeFloat(value.splashDamageMinPercent)
    codec_tailFlame.encode(protocolBuffer, value.tailFlame)
    codec_tailLight.encode(protocolBuffer, value.tailLight)
    codec_tailSmoke.encode(protocolBuffer, value.tailSmoke)
  }

  /**
   * Builds a fresh MeteorStormCC and fills it field by field; a short buffer or a failed cast
   * throws partway, and the partly filled object is never returned.
   */
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val value: MeteorStormCC = MeteorStormCC()
    value.bigSplashRadius = protocolBuffer.buffer.readFloat()
    value.craterDecal = codec_craterDecal.decode(protocolBuffer) as TextureResource?
    value.currentMeteors = codec_currentMeteors.decode(protocolBuffer) as List<MeteorDescriptor>
    value.flameOffset = protocolBuffer.buffer.readFloat()
    value.impactSoundTimelabel = protocolBuffer.buffer.readInt()
    value.meteorArrivingSound = codec_meteorArrivingSound.decode(protocolBuffer) as SoundResource?
    value.meteorDistantSound = codec_meteorDistantSound.decode(protocolBuffer) as SoundResource?
    value.meteorFlyDistance = protocolBuffer.buffer.readFloat()
    value.meteorModel = codec_meteorModel.decode(protocolBuffer) as Tanks3DSResource?
    value.meteorSpeed = protocolBuffer.buffer.readFloat()
    value.nuclearBangFlame = codec_nuclearBangFlame.decode(protocolBuffer) as TextureResource?
    value.nuclearBangLight = codec_nuclearBangLight.decode(protocolBuffer) as TextureResource?
    value.nuclearBangSmoke = codec_nuclearBangSmoke.decode(protocolBuffer) as TextureResource?
    value.nuclearBangSound = codec_nuclearBangSound.decode(protocolBuffer) as SoundResource?
    value.nuclearBangWave = codec_nuclearBangWave.decode(protocolBuffer) as TextureResource?
    value.preferredFallAngle = protocolBuffer.buffer.readFloat()
    value.rotationSpeed = protocolBuffer.buffer.readFloat()
    value.smallSplashRadius = protocolBuffer.buffer.readFloat()
    value.splashDamageImpact = protocolBuffer.buffer.readFloat()
    value.splashDamageMinPercent = protocolBuffer.buffer.readFloat()
    value.tailFlame = codec_tailFlame.decode(protocolBuffer) as TextureResource?
    value.tailLight = codec_tailLight.decode(protocolBuffer) as List<LightEffectItem>
    value.tailSmoke = codec_tailSmoke.decode(protocolBuffer) as TextureResource?
    return value
  }
}
