/*
 * Reads and writes one DevicePropertyEntity as the operation enum, then the item property enum,
 * then a raw float value. init takes the two enum codecs from the protocol. The float skips codecs
 * and goes straight to the underlying buffer. init must therefore run before decode or encode,
 * though the float needs no setup.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.device.property.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyEntity
import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyOperation
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class CodecDevicePropertyEntity : ICodec {
  lateinit var codec_operation: ICodec

  lateinit var codec_property: ICodec

  public override fun init(protocol: IProtocol) {
    this.codec_operation = protocol.getCodec(EnumCodecInfo(DevicePropertyOperation::class, false))
    this.codec_property = protocol.getCodec(EnumCodecInfo(ItemProperty::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val result : DevicePropertyEntity = DevicePropertyEntity()
    // The order here must mirror encode exactly: operation, property, value. Any change on one
    // side shifts every later read.
    result.operation = codec_operation.decode(protocolBuffer) as DevicePropertyOperation
    result.property = codec_property.decode(protocolBuffer) as ItemProperty
    // The value is read directly from the buffer as a float, with no codec lookup and no null
    // handling.
    result.value = protocolBuffer.buffer.readFloat()
    return result
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val castedObject : DevicePropertyEntity = obj as DevicePropertyEntity
    codec_operation.encode(protocolBuffer, castedObject.operation)
    codec_property.encode(protocolBuffer, castedObject.property)
    protocolBuffer.buffer.writeFloat(castedObject.value)
  }
}
