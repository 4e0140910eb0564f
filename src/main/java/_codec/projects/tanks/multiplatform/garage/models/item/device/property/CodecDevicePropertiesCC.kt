/*
 * Serialises DevicePropertiesCC as one list of DevicePropertyEntity items. init wraps the element
 * type codec in a list codec from the protocol, so each entry's layout is whatever the
 * DevicePropertyEntity codec writes. decode and encode both fail if init has not run first.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.device.property

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.garage.models.item.device.property.DevicePropertiesCC
import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyEntity

class CodecDevicePropertiesCC : ICodec {
  lateinit var codec_properties: ICodec

  public override fun init(protocol: IProtocol) {
    this.codec_properties = protocol.getCodec(ListCodecInfo(TypeCodecInfo(DevicePropertyEntity::class, false), false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val result : DevicePropertiesCC = DevicePropertiesCC()
    // This cast to a typed list is unchecked, so element types are not verified here at runtime.
    result.properties = codec_properties.decode(protocolBuffer) as List<DevicePropertyEntity>
    return result
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object is rejected, not written, so a missing value cannot travel through this codec.
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val castedObject : DevicePropertiesCC = obj as DevicePropertiesCC
    codec_properties.encode(protocolBuffer, castedObject.properties)
  }
}
