/*
 * Maps SpawnPointType values to integer codes and back; it needs no child codecs, so init does
 * nothing.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.resources.map.types.SpawnPointType

class CodecSpawnPointType : ICodec {
  override fun init(protocol: IProtocol) {
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    // Decoding uses the fixed table below, so code 2 yields DM, for example. Any code outside 0 to
    // 16, negative codes included, throws.
    val _code = protocolBuffer.buffer.readInt()
    return when (_code) {
      0 -> SpawnPointType.TEAM_A
      1 -> SpawnPointType.TEAM_B
      2 -> SpawnPointType.DM
      3 -> SpawnPointType.DOM
      4 -> SpawnPointType.DOM_TEAM_A
      5 -> SpawnPointType.DOM_TEAM_B
      6 -> SpawnPointType.RUGBY_TEAM_A
      7 -> SpawnPointType.RUGBY_TEAM_B
      8 -> SpawnPointType.SURVIVAL_TEAM_A
      9 -> SpawnPointType.SURVIVAL_TEAM_B
      10 -> SpawnPointType.SURVIVAL_NEUTRAL
      11 -> SpawnPointType.ASSAULT_ATTACKING
      12 -> SpawnPointType.ASSAULT_DEFENDING
      13 -> SpawnPointType.SGE_TEAM_A
      14 -> SpawnPointType.SGE_TEAM_B
      15 -> SpawnPointType.TJR_TEAM_A
      16 -> SpawnPointType.TJR_TEAM_B
      else -> throw Exception("Enum item not found for code $_code")
    }
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    // Encoding writes the enum ordinal, so a value round-trips only while SpawnPointType declares
    // its constants in the same order as decode's table. For example, DM must stay third to encode
    // as 2.
    val _code = (obj as SpawnPointType).ordinal
    protocolBuffer.buffer.writeInt(_code)
  }
}
