/*
 * Serializes a LightingSFXEntity, whose only content is a list of LightingEffectEntity values, by
 * passing the whole list to a list codec obtained from the protocol during init. The entity adds
 * no fields of its own around the list, so its encoded form is just that list codec's output.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

public class CodecLightingSFXEntity : ICodec {
  public lateinit var codec_effects: ICodec

  override fun init(protocol: IProtocol) {
    codec_effects =
        protocol.getCodec(ListCodecInfo(TypeCodecInfo(LightingEffectEntity::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = LightingSFXEntity()
    res.effects = codec_effects.decode(protocolBuffer) as List<LightingEffectEntity>
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null entity throws rather than encoding, since nothing here can mark absence.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    obj as LightingSFXEntity
    codec_effects.encode(protocolBuffer, obj.effects)
  }
}
