/*
 * Converts a Prop map object to and from a ProtocolBuffer as a fixed sequence of fields. init must
 * run first, fetching one child codec from the protocol for each non-integer field. decode and
 * encode then walk the same field order, so changing the order on one side shifts every later
 * field on the other. The two integer fields, id and materialId, skip child codecs and go straight
 * through the raw buffer.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.Prop
import projects.tanks.multiplatform.resources.map.types.Vector3D

class CodecProp : ICodec {
  lateinit var codec_groupName: ICodec
  lateinit var codec_libraryName: ICodec
  lateinit var codec_name: ICodec
  lateinit var codec_position: ICodec
  lateinit var codec_rotation: ICodec
  lateinit var codec_scale: ICodec

  override fun init(protocol: IProtocol) {
    // Fields requested with true (groupName, rotation, scale) are the ones decode casts to
    // nullable types; those requested with false are cast as non-null.
    codec_groupName = protocol.getCodec(TypeCodecInfo(String::class, true))
    codec_libraryName = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_position = protocol.getCodec(TypeCodecInfo(Vector3D::class, false))
    codec_rotation = protocol.getCodec(TypeCodecInfo(Vector3D::class, true))
    codec_scale = protocol.getCodec(TypeCodecInfo(Vector3D::class, true))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val _result = Prop()
    _result.groupName = codec_groupName.decode(protocolBuffer) as String?
    _result.id = protocolBuffer.buffer.readInt()
    _result.libraryName = codec_libraryName.decode(protocolBuffer) as String
    _result.materialId = protocolBuffer.buffer.readInt()
    _result.name = codec_name.decode(protocolBuffer) as String
    _result.position = codec_position.decode(protocolBuffer) as Vector3D
    _result.rotation = codec_rotation.decode(protocolBuffer) as Vector3D?
    _result.scale = codec_scale.decode(protocolBuffer) as Vector3D?
    return _result
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Null is rejected before the cast, so a missing Prop fails with this message rather than with
    // a cast error.
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val _input = obj as Prop
    codec_groupName.encode(protocolBuffer, _input.groupName)
    protocolBuffer.buffer.writeInt(_input.id)
    codec_libraryName.encode(protocolBuffer, _input.libraryName)
    protocolBuffer.buffer.writeInt(_input.materialId)
    codec_name.encode(protocolBuffer, _input.name)
    codec_position.encode(protocolBuffer, _input.position)
    codec_rotation.encode(protocolBuffer, _input.rotation)
    codec_scale.encode(protocolBuffer, _input.scale)
  }
}
