/*
 * Wraps a list of ScalarParameter entries. Its single field is handled entirely by a list codec
 * that init obtains from the protocol, so ScalarParameters writes nothing of its own around the
 * list.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.ScalarParameter
import projects.tanks.multiplatform.resources.map.types.ScalarParameters

class CodecScalarParameters : ICodec {
  lateinit var codec_scalarParameter: ICodec

  override fun init(protocol: IProtocol) {
    // Neither the list nor its elements are requested as optional, so decode casts the result
    // straight to a non-null List.
    codec_scalarParameter = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ScalarParameter::class, false), false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val _result = ScalarParameters()
    _result.scalarParameter = codec_scalarParameter.decode(protocolBuffer) as List<ScalarParameter>
    return _result
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val _input = obj as ScalarParameters
    codec_scalarParameter.encode(protocolBuffer, _input.scalarParameter)
  }
}
