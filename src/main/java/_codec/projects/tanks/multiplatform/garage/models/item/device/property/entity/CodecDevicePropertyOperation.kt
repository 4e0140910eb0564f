/*
 * Maps DevicePropertyOperation to an Int on the wire and back. It uses no sub-codecs, so init has
 * nothing to set up.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.device.property.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyOperation

class CodecDevicePropertyOperation : ICodec {
  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val ordinal : Int = protocolBuffer.buffer.readInt()
    // The codes are fixed: 0 gives DELTA_PERCENT and 1 gives OVERRIDE_VALUE. Any other Int, such
    // as 2 or -1, throws.
    return when (ordinal) {
      0 -> DevicePropertyOperation.DELTA_PERCENT
      1 -> DevicePropertyOperation.OVERRIDE_VALUE
      else -> throw Exception("Enum item not found for code " + ordinal)
    }
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    // The enum's declaration ordinal is written, so decode's table stays in step only while those
    // two constants keep positions 0 and 1.
    protocolBuffer.buffer.writeInt((obj as DevicePropertyOperation).ordinal)
  }

  public override fun init(protocol: IProtocol) {
  }
}
