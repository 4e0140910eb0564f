/*
 * Writes a ScalarParameter as its name followed by its float value, each through a child codec.
 * init must fetch these codecs before decode or encode is called. Both directions use the
 * name-then-value order, so they must change together.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.ScalarParameter

class CodecScalarParameter : ICodec {
  lateinit var codec_name: ICodec
  lateinit var codec_value: ICodec

  override fun init(protocol: IProtocol) {
    codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    // Both children are requested as non-optional, which matches decode's non-null casts to String
    // and Float.
    codec_value = protocol.getCodec(TypeCodecInfo(Float::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val _result = ScalarParameter()
    _result.name = codec_name.decode(protocolBuffer) as String
    _result.value = codec_value.decode(protocolBuffer) as Float
    return _result
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val _input = obj as ScalarParameter
    codec_name.encode(protocolBuffer, _input.name)
    codec_value.encode(protocolBuffer, _input.value)
  }
}
