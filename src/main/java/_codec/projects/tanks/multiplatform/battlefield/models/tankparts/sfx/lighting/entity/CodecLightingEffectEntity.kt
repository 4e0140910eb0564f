/*
 * Serializes a LightingEffectEntity as its effect name followed by its list of LightEffectItem
 * entries, delegating both to codecs fetched from the protocol in init. The list codec is
 * requested for LightEffectItem elements, so each item's layout comes from whatever codec the
 * protocol returns for that type. decode must read the name before the list, matching encode's
 * write order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity

public class CodecLightingEffectEntity : ICodec {
  public lateinit var codec_effectName: ICodec

  public lateinit var codec_items: ICodec

  override fun init(protocol: IProtocol) {
    codec_effectName = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_items =
        protocol.getCodec(ListCodecInfo(TypeCodecInfo(LightEffectItem::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = LightingEffectEntity()
    res.effectName = codec_effectName.decode(protocolBuffer) as String
    // This unchecked cast verifies only that the result is a List; element types are erased at
    // runtime.
    res.items = codec_items.decode(protocolBuffer) as List<LightEffectItem>
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    obj as LightingEffectEntity
    codec_effectName.encode(protocolBuffer, obj.effectName)
    codec_items.encode(protocolBuffer, obj.items)
  }
}
