/*
 * Converts a LightEffectItem to and from a ProtocolBuffer as four floats and an int written
 * straight to the underlying buffer, plus a color string handled by a separate codec. init must
 * run before decode or encode, because codec_color is lateinit and both methods use it. Fields are
 * read purely by position, so decode has to read them in exactly the order encode writes them, and
 * any change must be made to both methods together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem

public class CodecLightEffectItem : ICodec {
  public lateinit var codec_color: ICodec

  override fun init(protocol: IProtocol) {
    codec_color = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = LightEffectItem()
    res.attenuationBegin = protocolBuffer.buffer.readFloat()
    res.attenuationEnd = protocolBuffer.buffer.readFloat()
    res.color = codec_color.decode(protocolBuffer) as String
    res.intensity = protocolBuffer.buffer.readFloat()
    res.penumbraAngle = protocolBuffer.buffer.readFloat()
    res.time = protocolBuffer.buffer.readInt()
    res.umbraAngle = protocolBuffer.buffer.readFloat()
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null item throws instead of being written, since this codec writes no marker that could
    // signal absence.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    obj as LightEffectItem
    protocolBuffer.buffer.writeFloat(obj.attenuationBegin)
    protocolBuffer.buffer.writeFloat(obj.attenuationEnd)
    codec_color.encode(protocolBuffer, obj.color)
    protocolBuffer.buffer.writeFloat(obj.intensity)
    protocolBuffer.buffer.writeFloat(obj.penumbraAngle)
    protocolBuffer.buffer.writeInt(obj.time)
    protocolBuffer.buffer.writeFloat(obj.umbraAngle)
  }
}
