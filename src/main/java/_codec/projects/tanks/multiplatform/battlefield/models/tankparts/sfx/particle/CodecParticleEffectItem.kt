/*
 * Serializes a ParticleEffectItem as an EffectsResource followed by a name string, each through a
 * codec that the protocol supplies in init. Both fields are pure delegation, so this codec only
 * fixes their order: effect first, then name.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.EffectsResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectItem

public class CodecParticleEffectItem : ICodec {
  public lateinit var codec_effect: ICodec

  public lateinit var codec_name: ICodec

  override fun init(protocol: IProtocol) {
    codec_effect = protocol.getCodec(TypeCodecInfo(EffectsResource::class, false))
    codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = ParticleEffectItem()
    // Swapping these two reads without swapping the writes in encode would misread every item,
    // because fields are read by position alone.
    res.effect = codec_effect.decode(protocolBuffer) as EffectsResource
    res.name = codec_name.decode(protocolBuffer) as String
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    obj as ParticleEffectItem
    codec_effect.encode(protocolBuffer, obj.effect)
    codec_name.encode(protocolBuffer, obj.name)
  }
}
