/*
 * Converts a RestrictionByPayModeCC to and from a protocol buffer. The single payMode field is a
 * game object reference, and the codec the protocol returns for IGameObject does all the reading
 * and writing. init must run first to fill the lateinit field. decode then builds a new instance
 * and assigns the decoded object to it.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.enable.paymode

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.enable.paymode.RestrictionByPayModeCC

public class CodecRestrictionByPayModeCC : ICodec {
  public lateinit var codec_payMode: ICodec
  
  override public fun init(protocol: IProtocol) {
    this.codec_payMode = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
  }
  
  override public fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc: RestrictionByPayModeCC =
        RestrictionByPayModeCC()
    // The cast assumes the IGameObject codec returns an IGameObject. Any other result throws
    // ClassCastException.
    cc.payMode = (codec_payMode.decode(protocolBuffer) as IGameObject)
    return cc
  }
  
  override public fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
     // A null object stops encoding before anything reaches the buffer.
     if (obj == null) {
       throw Exception("Object is null. Use @ProtocolOptional annotation.")
     }
    val cc = obj as RestrictionByPayModeCC
    codec_payMode.encode(protocolBuffer, cc.payMode)
  }
}
