/*
 * Wraps a list of SpawnPoint entries with one list codec fetched in init. decode and encode just
 * pass the single spawnPoint field through it, so the list codec alone decides how the length and
 * items are laid out.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.SpawnPoint
import projects.tanks.multiplatform.resources.map.types.SpawnPoints

class CodecSpawnPoints : ICodec {
  lateinit var codec_spawnPoint: ICodec

  override fun init(protocol: IProtocol) {
    codec_spawnPoint = protocol.getCodec(ListCodecInfo(TypeCodecInfo(SpawnPoint::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val _result = SpawnPoints()
    _result.spawnPoint = codec_spawnPoint.decode(protocolBuffer) as List<SpawnPoint>
    return _result
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Null is rejected before the cast, so a missing object fails with this message rather than
    // with a cast error.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val _input = obj as SpawnPoints
    codec_spawnPoint.encode(protocolBuffer, _input.spawnPoint)
  }
}
