/*
 * Writes a Range as two raw ints straight to the underlying buffer, with no sub-codecs and an
 * empty init.
 */
package _codec.projects.tanks.multiplatform.battleservice

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleservice.Range

public class CodecRange : ICodec {
  public override fun init(protocol: IProtocol) {
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val `object`: Range = Range()
    // max comes first and min second in both decode and encode; reversing only one side would swap
    // the bounds, so max 10 and min 1 would read back as max 1 and min 10.
    `object`.max = protocolBuffer.getBuffer().readInt()
    `object`.min = protocolBuffer.getBuffer().readInt()
    return `object`
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
    if (optionalValue == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val `object`: Range = optionalValue as Range
    protocolBuffer.getBuffer().writeInt(`object`.max)
    protocolBuffer.getBuffer().writeInt(`object`.min)
  }
}
