/*
 * Encodes a SpawnPoint as position, rotation, then spawn type, each through a child codec obtained
 * in init, which must run before any decode or encode. The same three-step order is used in both
 * directions, and reordering one side would make the other read the wrong field.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.SpawnPoint
import projects.tanks.multiplatform.resources.map.types.SpawnPointType
import projects.tanks.multiplatform.resources.map.types.Vector3D

class CodecSpawnPoint : ICodec {
  lateinit var codec_position: ICodec
  lateinit var codec_rotation: ICodec
  lateinit var codec_type: ICodec

  override fun init(protocol: IProtocol) {
    codec_position = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
    // Requested as non-optional, unlike Prop's rotation, so decode casts it to a non-null
    // Vector3D.
    codec_rotation = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
    // The type is resolved with EnumCodecInfo rather than TypeCodecInfo.
    codec_type = protocol.getCodec(EnumCodecInfo(SpawnPointType::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val _result = SpawnPoint()
    _result.position = codec_position.decode(protocolBuffer) as Vector3D
    _result.rotation = codec_rotation.decode(protocolBuffer) as Vector3D
    _result.type = codec_type.decode(protocolBuffer) as SpawnPointType
    return _result
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val _input = obj as SpawnPoint
    codec_position.encode(protocolBuffer, _input.position)
    codec_rotation.encode(protocolBuffer, _input.rotation)
    codec_type.encode(protocolBuffer, _input.type)
  }
}
