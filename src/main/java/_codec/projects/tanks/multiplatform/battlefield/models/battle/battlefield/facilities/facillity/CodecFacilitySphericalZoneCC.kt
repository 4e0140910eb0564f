/*
 * Serializes a FacilitySphericalZoneCC as two raw floats, centerOffsetZ followed by radius. They
 * are written straight to the underlying buffer with no nested codecs, which is why init does
 * nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.FacilitySphericalZoneCC

class CodecFacilitySphericalZoneCC : ICodec {
  override fun init(protocol: IProtocol) {
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val model = FacilitySphericalZoneCC()
    // Read order must match the write order in encode; swapping lines in either method would
    // exchange the offset and radius values.
    model.centerOffsetZ = protocolBuffer.buffer.readFloat()
    model.radius = protocolBuffer.buffer.readFloat()
    return model
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val model = obj as FacilitySphericalZoneCC
    protocolBuffer.buffer.writeFloat(model.centerOffsetZ)
    protocolBuffer.buffer.writeFloat(model.radius)
  }
}
