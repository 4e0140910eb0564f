/*
 * Converts an ItemDevicesCC to and from a ProtocolBuffer as three fields in a fixed order:
 * devicesAvailable, preview, then sale. init must run first, because it fills the three lateinit
 * sub-codecs from the protocol. decode and encode then hand each field to its sub-codec in that
 * same order.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.device

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.garage.models.item.device.ItemDevicesCC

class CodecItemDevicesCC : ICodec {
  lateinit var codec_devicesAvailable: ICodec

  lateinit var codec_preview: ICodec

  lateinit var codec_sale: ICodec

  public override fun init(protocol: IProtocol) {
    this.codec_devicesAvailable = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    // Unlike the two Boolean codecs, this one is requested with the flag set to true, which
    // matches the nullable preview property.
    this.codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
    this.codec_sale = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  /**
   * Fields are read in the order encode writes them, so reordering either method would misalign
   * every later field. Only preview can come back null, through the nullable cast.
   */
  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val result : ItemDevicesCC = ItemDevicesCC()
    result.devicesAvailable = codec_devicesAvailable.decode(protocolBuffer) as Boolean
    result.preview = codec_preview.decode(protocolBuffer) as ImageResource?
    result.sale = codec_sale.decode(protocolBuffer) as Boolean
    return result
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val castedObject : ItemDevicesCC = obj as ItemDevicesCC
    codec_devicesAvailable.encode(protocolBuffer, castedObject.devicesAvailable)
    codec_preview.encode(protocolBuffer, castedObject.preview)
    codec_sale.encode(protocolBuffer, castedObject.sale)
  }
}
