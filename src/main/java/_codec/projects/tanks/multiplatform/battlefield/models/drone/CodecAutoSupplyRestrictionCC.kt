/*
 * Serializes an AutoSupplyRestrictionCC as one boolean field through a codec looked up from the
 * protocol. init must run before decode or encode, because it is the only place that assigns the
 * lateinit codec.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.drone

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.drone.AutoSupplyRestrictionCC

public open class CodecAutoSupplyRestrictionCC : ICodec {
  lateinit var codec_allowed: ICodec

  override fun init(protocol: IProtocol) {
    codec_allowed = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val obj = AutoSupplyRestrictionCC()
    obj.allowed = codec_allowed.decode(protocolBuffer) as Boolean
    return obj
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    // A null object cannot be written here, and the message points callers to the annotation that
    // marks a value as optional.
    if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    optionalObject as AutoSupplyRestrictionCC
    codec_allowed.encode(protocolBuffer, optionalObject.allowed)
  }
}
