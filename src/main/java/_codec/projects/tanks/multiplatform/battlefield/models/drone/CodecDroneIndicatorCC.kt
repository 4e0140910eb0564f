/*
 * Converts a DroneIndicatorCC to and from a protocol buffer. Four booleans go through codecs
 * obtained from the protocol in init, and then a float and an int are read or written directly on
 * the underlying buffer. decode and encode must handle the fields in the same order, because the
 * stream carries no field names. Reordering either side shifts every later value.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.drone

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.drone.DroneIndicatorCC

public open class CodecDroneIndicatorCC : ICodec {
  lateinit var codec_battleWithDisabledDrones: ICodec

  lateinit var codec_battleWithDisabledSupplies: ICodec

  lateinit var codec_battleWithEnabledSupplies: ICodec

  lateinit var codec_droneReady: ICodec

  /**
   * Each flag gets its own codec field, but all four are requested with the same type info.
   */
  override fun init(protocol: IProtocol) {
    codec_battleWithDisabledDrones = protocol.getCodec(TypeCodecInfo(Boolean::class,
        false))
    codec_battleWithDisabledSupplies = protocol.getCodec(TypeCodecInfo(Boolean::class,
        false))
    codec_battleWithEnabledSupplies = protocol.getCodec(TypeCodecInfo(Boolean::class,
        false))
    codec_droneReady = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val obj = DroneIndicatorCC()
    obj.battleWithDisabledDrones = codec_battleWithDisabledDrones.decode(protocolBuffer) as Boolean
    obj.battleWithDisabledSupplies = codec_battleWithDisabledSupplies.decode(protocolBuffer) as Boolean
    obj.battleWithEnabledSupplies = codec_battleWithEnabledSupplies.decode(protocolBuffer) as Boolean
    obj.droneReady = codec_droneReady.decode(protocolBuffer) as Boolean
    // radius and timeToReloadMs skip the protocol codecs and use raw buffer reads, so on the wire
    // they follow the four booleans.
    obj.radius = protocolBuffer.buffer.readFloat()
    obj.timeToReloadMs = protocolBuffer.buffer.readInt()
    return obj
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    optionalObject as DroneIndicatorCC
    codec_battleWithDisabledDrones.encode(protocolBuffer, optionalObject.battleWithDisabledDrones)
    codec_battleWithDisabledSupplies.encode(protocolBuffer, optionalObject.battleWithDisabledSupplies)
    codec_battleWithEnabledSupplies.encode(protocolBuffer, optionalObject.battleWithEnabledSupplies)
    codec_droneReady.encode(protocolBuffer, optionalObject.droneReady)
    // This mirrors decode, writing the float and then the int. Writing timeToReloadMs before
    // radius would make decode read those bytes as the radius.
    protocolBuffer.buffer.writeFloat(optionalObject.radius)
    protocolBuffer.buffer.writeInt(optionalObject.timeToReloadMs)
  }
}
