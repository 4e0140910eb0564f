/*
 * Converts RulesUpdateShowingCC to and from a ProtocolBuffer: init fetches two sub-codecs from the
 * protocol, then decode and encode handle the alert flag first and the text second. init must run
 * before either, because both codec fields are lateinit and reading them unset throws.
 */
package _codec.projects.tanks.multiplatform.panel.model.rulesupdate.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.rulesupdate.showing.RulesUpdateShowingCC

class CodecRulesUpdateShowingCC : ICodec {
  lateinit var codec_showAcceptRulesAlert: ICodec

  lateinit var codec_text: ICodec

  public override fun init(protocol: IProtocol) {
    codec_showAcceptRulesAlert = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    // Text is requested with true and decoded as String?, so a null text passes through, while the
    // flag uses false and is cast to a non-null Boolean.
    codec_text = protocol.getCodec(TypeCodecInfo(String::class, true))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = RulesUpdateShowingCC()
    cc.showAcceptRulesAlert = codec_showAcceptRulesAlert.decode(protocolBuffer) as Boolean
    cc.text = codec_text.decode(protocolBuffer) as String?
    return cc
  }

  @Suppress("UNCHECKED_CAST")
  public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as RulesUpdateShowingCC
    codec_showAcceptRulesAlert.encode(protocolBuffer, cc.showAcceptRulesAlert)
    codec_text.encode(protocolBuffer, cc.text)
  }
}
