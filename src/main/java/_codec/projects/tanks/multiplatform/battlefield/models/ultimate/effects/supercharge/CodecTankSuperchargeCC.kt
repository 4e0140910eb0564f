/*
 * Reads and writes a TankSuperchargeCC as one Boolean, through a sub-codec that init resolves;
 * init must run before encode or decode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.supercharge

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.ultimate.effects.supercharge.TankSuperchargeCC

public class CodecTankSuperchargeCC : ICodec {
  public lateinit var codec_superchargeEnabled: ICodec

  public override fun init(protocol: IProtocol) {
    codec_superchargeEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc: TankSuperchargeCC = TankSuperchargeCC()
    // Each call returns a new object, and the cast fails if the Boolean codec returns another
    // type.
    cc.superchargeEnabled = codec_superchargeEnabled.decode(protocolBuffer) as Boolean
    return cc
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    // A null object throws instead of being written, just as in the paladin codec, because no
    // presence marker is encoded.
    if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = `object` as TankSuperchargeCC
    codec_superchargeEnabled.encode(protocolBuffer, cc.superchargeEnabled)
  }
}
