/*
 * Converts WeaponCommonCC to and from a ProtocolBuffer, writing the int and float fields straight
 * into the buffer and handing the Boolean and SoundResource fields to codecs fetched from the
 * protocol. init must run before decode or encode, because both sub-codecs are lateinit and
 * accessing them earlier throws. decode reads the eight fields in exactly the order encode writes
 * them, so any field added or moved must change both methods together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonCC

class CodecWeaponCommonCC : ICodec {
  /**
   * Sub-codec for the Boolean buffed field, resolved in init.
   */
  lateinit var codec_buffed: ICodec

  /**
   * Sub-codec for the SoundResource field, resolved in init.
   */
  lateinit var codec_turretRotationSound: ICodec

  override fun init(protocol: IProtocol) {
    codec_buffed = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_turretRotationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = WeaponCommonCC()
    res.buffShotCooldownMs = protocolBuffer.buffer.readInt()
    // The cast throws if the sub-codec returns another type, so the codec resolved in init must
    // match the field type.
    res.buffed = codec_buffed.decode(protocolBuffer) as Boolean
    res.highlightingDistance = protocolBuffer.buffer.readFloat()
    res.impactForce = protocolBuffer.buffer.readFloat()
    res.kickback = protocolBuffer.buffer.readFloat()
    res.turretRotationAcceleration = protocolBuffer.buffer.readFloat()
    res.turretRotationSound = codec_turretRotationSound.decode(protocolBuffer) as SoundResource
    res.turretRotationSpeed = protocolBuffer.buffer.readFloat()
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    obj as WeaponCommonCC
    protocolBuffer.buffer.writeInt(obj.buffShotCooldownMs)
    // Delegated fields go through the same codecs that decode uses, keeping both directions
    // byte-compatible.
    codec_buffed.encode(protocolBuffer, obj.buffed)
    protocolBuffer.buffer.writeFloat(obj.highlightingDistance)
    protocolBuffer.buffer.writeFloat(obj.impactForce)
    protocolBuffer.buffer.writeFloat(obj.kickback)
    protocolBuffer.buffer.writeFloat(obj.turretRotationAcceleration)
    codec_turretRotationSound.encode(protocolBuffer, obj.turretRotationSound)
    protocolBuffer.buffer.writeFloat(obj.turretRotationSpeed)
  }
}
