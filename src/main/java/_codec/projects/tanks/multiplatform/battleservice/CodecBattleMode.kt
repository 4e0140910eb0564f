/*
 * Converts BattleMode values to and from a single int on the buffer with no sub-codecs, so init
 * has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.battleservice

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleservice.BattleMode

public class CodecBattleMode : ICodec {
  public override fun init(protocol: IProtocol) {
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val enumCode: Int = protocolBuffer.getBuffer().readInt()
    // Codes 0 to 12 map to fixed constants, so 2 gives CTF; any other int, such as 13 or -1,
    // throws.
    when(enumCode) {
      0 -> 
        return BattleMode.DM
      1 -> 
        return BattleMode.TDM
      2 -> 
        return BattleMode.CTF
      3 -> 
        return BattleMode.CP
      4 -> 
        return BattleMode.AS
      5 -> 
        return BattleMode.RUGBY
      6 -> 
        return BattleMode.SUR
      7 -> 
        return BattleMode.JGR
      8 -> 
        return BattleMode.TJR
      9 -> 
        return BattleMode.SGE
      10 -> 
        return BattleMode.HOLIDAY
      11 -> 
        return BattleMode.AR
      12 -> 
        return BattleMode.TAR
      else -> throw Exception("Enum item not found for code ${enumCode}")
    }
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
    if (optionalValue == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val `object`: BattleMode = optionalValue as BattleMode
    // encode writes the ordinal while decode uses the table above, so a value survives a round
    // trip only if the enum's declaration order matches that table.
    val enumCode: Int = `object`.ordinal
    protocolBuffer.getBuffer().writeInt(enumCode)
  }
}
