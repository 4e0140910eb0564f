/*
 * Serializes BattleRoundParameters, whose only field is reArmorEnabled, through a Boolean codec
 * fetched in init; init must run first because that field is lateinit.
 */
package _codec.projects.tanks.multiplatform.battleservice

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.BattleRoundParameters

public class CodecBattleRoundParameters : ICodec {
  public lateinit var codec_reArmorEnabled: ICodec

  public override fun init(protocol: IProtocol) {
    this.codec_reArmorEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val `object`: BattleRoundParameters = BattleRoundParameters()
    // The decoded value is cast to a non-null Boolean, so the encoding holds exactly one Boolean
    // and nothing else.
    `object`.reArmorEnabled = this.codec_reArmorEnabled.decode(protocolBuffer) as Boolean
    return `object`
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
    // Null input throws instead of writing anything.
    if (optionalValue == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val `object`: BattleRoundParameters = optionalValue as BattleRoundParameters
    this.codec_reArmorEnabled.encode(protocolBuffer, `object`.reArmorEnabled)
  }
}
