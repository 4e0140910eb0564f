/*
 * Converts a BattlefieldCC to and from a ProtocolBuffer one field at a time, in a fixed order that
 * follows the alphabetical order of the field names. init must run first to fetch one sub-codec
 * per boolean, string, list, enum-list or object field from the protocol. decode and encode then
 * walk the same field sequence, calling those sub-codecs and reading or writing the numeric fields
 * straight on the underlying buffer. The stream carries no field tags, so the order of reads in
 * decode has to match the order of writes in encode exactly.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.BattlefieldCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.BattlefieldSounds
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.createparams.BattleOption

class CodecBattlefieldCC : ICodec {
  /**
   * Each codec_ field stays unset until init assigns it, so calling decode or encode before init
   * throws Kotlin's uninitialized-property exception.
   */
  lateinit var codec_active: ICodec

  lateinit var codec_battleDebug: ICodec

  lateinit var codec_battleOptions: ICodec

  lateinit var codec_battlefieldSounds: ICodec

  lateinit var codec_customBattleName: ICodec

  lateinit var codec_formatName: ICodec

  lateinit var codec_map: ICodec

  lateinit var codec_matchmakingMark: ICodec

  lateinit var codec_mineExplosionLighting: ICodec

  lateinit var codec_parkourMode: ICodec

  lateinit var codec_proBattle: ICodec

  lateinit var codec_range: ICodec

  lateinit var codec_showAddressLink: ICodec

  lateinit var codec_spectator: ICodec

  /**
   * Only the two String codecs are requested with true as the second TypeCodecInfo argument, which
   * matches the nullable String? casts in decode; every other field is requested with false.
   */
  override fun init(protocol: IProtocol) {
    codec_active = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_battleDebug = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    // This one codec handles the whole list, with each element handled as a BattleOption enum.
    codec_battleOptions = protocol.getCodec(ListCodecInfo(EnumCodecInfo(BattleOption::class, false), false))
    codec_battlefieldSounds = protocol.getCodec(TypeCodecInfo(BattlefieldSounds::class, false))
    codec_customBattleName = protocol.getCodec(TypeCodecInfo(String::class, true))
    codec_formatName = protocol.getCodec(TypeCodecInfo(String::class, true))
    codec_map = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    codec_matchmakingMark = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_mineExplosionLighting = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
    codec_parkourMode = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_proBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_range = protocol.getCodec(TypeCodecInfo(Range::class, false))
    codec_showAddressLink = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_spectator = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  /**
   * The suppression covers the cast to List<BattleOption>, whose element type the runtime cannot
   * check because of generic erasure.
   */
  @Suppress("UNCHECKED_CAST")
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    // The result starts with default field values, and each line below overwrites exactly one
    // field as the stream is consumed.
    val cc = BattlefieldCC()
    cc.active = codec_active.decode(protocolBuffer) as Boolean
    cc.battleDebug = codec_battleDebug.decode(protocolBuffer) as Boolean
    cc.battleOptions = codec_battleOptions.decode(protocolBuffer) as List<BattleOption>
    cc.battlefieldSounds = codec_battlefieldSounds.decode(protocolBuffer) as BattlefieldSounds
    // Float and int fields have no sub-codec and are read raw, in line with the matching
    // writeFloat and writeInt calls in encode.
    cc.colorTransformMultiplier = protocolBuffer.buffer.readFloat()
    cc.customBattleName = codec_customBattleName.decode(protocolBuffer) as String?
    cc.deadPhantomOnFieldDurationMs = protocolBuffer.buffer.readInt()
    cc.formatName = codec_formatName.decode(protocolBuffer) as String?
    cc.idleKickPeriodMsec = protocolBuffer.buffer.readInt()
    // The cast to a non-null type throws if the map codec yields null, so a missing map fails here
    // and not later.
    cc.map = codec_map.decode(protocolBuffer) as IGameObject
    cc.matchmakingMark = codec_matchmakingMark.decode(protocolBuffer) as Boolean
    cc.mineExplosionLighting = codec_mineExplosionLighting.decode(protocolBuffer) as LightingSFXEntity
    cc.parkourMode = codec_parkourMode.decode(protocolBuffer) as Boolean
    cc.proBattle = codec_proBattle.decode(protocolBuffer) as Boolean
    cc.range = codec_range.decode(protocolBuffer) as Range
    cc.respawnCameraDelayMs = protocolBuffer.buffer.readInt()
    cc.respawnDuration = protocolBuffer.buffer.readInt()
    cc.shadowMapCorrectionFactor = protocolBuffer.buffer.readFloat()
    cc.showAddressLink = codec_showAddressLink.decode(protocolBuffer) as Boolean
    cc.spectator = codec_spectator.decode(protocolBuffer) as Boolean
    cc.wreckOnFieldDurationMs = protocolBuffer.buffer.readInt()
    // The object is returned as Any, so callers cast it back to BattlefieldCC.
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Null is refused outright rather than written as an absent marker, because this codec has no
    // presence flag in its format.
    if(obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    // A non-null object of another type fails this cast with a ClassCastException before anything
    // is written.
    val cc = obj as BattlefieldCC
    codec_active.encode(protocolBuffer, cc.active)
    codec_battleDebug.encode(protocolBuffer, cc.battleDebug)
    codec_battleOptions.encode(protocolBuffer, cc.battleOptions)
    codec_battlefieldSounds.encode(protocolBuffer, cc.battlefieldSounds)
    // This raw write sits between the battlefieldSounds and customBattleName codecs, the same slot
    // decode reads it from, so moving it breaks decoding.
    protocolBuffer.buffer.writeFloat(cc.colorTransformMultiplier)
    codec_customBattleName.encode(protocolBuffer, cc.customBattleName)
    protocolBuffer.buffer.writeInt(cc.deadPhantomOnFieldDurationMs)
    codec_formatName.encode(protocolBuffer, cc.formatName)
    protocolBuffer.buffer.writeInt(cc.idleKickPeriodMsec)
    codec_map.encode(protocolBuffer, cc.map)
    codec_matchmakingMark.encode(protocolBuffer, cc.matchmakingMark)
    codec_mineExplosionLighting.encode(protocolBuffer, cc.mineExplosionLighting)
    codec_parkourMode.encode(protocolBuffer, cc.parkourMode)
    codec_proBattle.encode(protocolBuffer, cc.proBattle)
    codec_range.encode(protocolBuffer, cc.range)
    protocolBuffer.buffer.writeInt(cc.respawnCameraDelayMs)
    protocolBuffer.buffer.writeInt(cc.respawnDuration)
    protocolBuffer.buffer.writeFloat(cc.shadowMapCorrectionFactor)
    codec_showAddressLink.encode(protocolBuffer, cc.showAddressLink)
    codec_spectator.encode(protocolBuffer, cc.spectator)
    // The last int written must stay the last one read in decode, or every later message on the
    // same buffer would start misaligned.
    protocolBuffer.buffer.writeInt(cc.wreckOnFieldDurationMs)
  }
}
