/*
 * Converts an EmailRequiredCC to and from a protocol buffer. Its one boolean field is handled by
 * the Boolean codec that the protocol supplies. Call init before decode or encode, because the
 * lateinit codec field stays unset until then.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.emailrequired

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.emailrequired.EmailRequiredCC

public class CodecEmailRequiredCC : ICodec {
  public lateinit var codec_emailRequired: ICodec
  
  override public fun init(protocol: IProtocol) {
    this.codec_emailRequired = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }
  
  override public fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc: EmailRequiredCC =
        EmailRequiredCC()
    // The cast to Boolean assumes the registered codec returns a Boolean. Any other result throws
    // ClassCastException.
    cc.emailRequired = (codec_emailRequired.decode(protocolBuffer) as Boolean)
    return cc
  }
  
  override public fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
     // A null object is rejected, so nothing is written to the buffer for it.
     if (obj == null) {
       throw Exception("Object is null. Use @ProtocolOptional annotation.")
     }
    val cc = obj as EmailRequiredCC
    codec_emailRequired.encode(protocolBuffer, cc.emailRequired)
  }
}
