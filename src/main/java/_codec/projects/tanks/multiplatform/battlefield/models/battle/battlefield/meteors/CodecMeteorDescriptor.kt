/*
 * Serializes a MeteorDescriptor as a ground position, two Int durations and an upper position, in
 * that fixed order, handing both Vector3 fields to codecs the protocol supplies. init must run
 * before encode or decode, because the two codec fields are lateinit and are only assigned there.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorDescriptor

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class CodecMeteorDescriptor : ICodec {
  lateinit var codec_groundPosition: ICodec

  lateinit var codec_upperPosition: ICodec

  override fun init(protocol: IProtocol) {
    // decode casts what this codec returns to a non-null Vector3, so a null position would fail
    // there rather than reach the descriptor.
    codec_groundPosition = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    codec_upperPosition = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val value: MeteorDescriptor = obj as MeteorDescriptor
    codec_groundPosition.encode(protocolBuffer, value.groundPosition)
    protocolBuffer.buffer.writeInt(value.lifeTimeMs)
    protocolBuffer.buffer.writeInt(value.timeToFlyMs)
    codec_upperPosition.encode(protocolBuffer, value.upperPosition)
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val value: MeteorDescriptor = MeteorDescriptor()
    value.groundPosition = codec_groundPosition.decode(protocolBuffer) as Vector3
    // These two Int reads must stay in the same order as the writes; swapping them would not fail
    // but would silently exchange the lifetime and flight time values.
    value.lifeTimeMs = protocolBuffer.buffer.readInt()
    value.timeToFlyMs = protocolBuffer.buffer.readInt()
    value.upperPosition = codec_upperPosition.decode(protocolBuffer) as Vector3
    return value
  }
}
