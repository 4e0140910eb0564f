/*
 * Serializes a ParticleEffectsEntity as a single list of ParticleEffectItem values, leaving both
 * the list framing and each element to the list codec obtained in init. init must be called first,
 * because codec_effects is lateinit and reading it before it is set throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

public class CodecParticleEffectsEntity : ICodec {
  public lateinit var codec_effects: ICodec

  override fun init(protocol: IProtocol) {
    codec_effects =
        protocol.getCodec(ListCodecInfo(TypeCodecInfo(ParticleEffectItem::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = ParticleEffectsEntity()
    // This cast checks only the List type; element types are erased at runtime.
    res.effects = codec_effects.decode(protocolBuffer) as List<ParticleEffectItem>
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    obj as ParticleEffectsEntity
    codec_effects.encode(protocolBuffer, obj.effects)
  }
}
