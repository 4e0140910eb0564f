/*
 * Converts a BattleInfoCC to and from a ProtocolBuffer in a fixed field order: fund, roundStarted,
 * suspicionLevel, then timeLeftInSec. The two ints go straight to the underlying buffer. The
 * Boolean and the BattleSuspicionLevel enum are handed to codecs that init fetches from the
 * protocol, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.battle.BattleInfoCC
import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

class CodecBattleInfoCC : ICodec {
  lateinit var codec_roundStarted: ICodec
  lateinit var codec_suspicionLevel: ICodec

  override fun init(protocol: IProtocol) {
    codec_roundStarted = protocol.getCodec(TypeCodecInfo(Boolean::class, false)!!)!!
    codec_suspicionLevel = protocol.getCodec(EnumCodecInfo(BattleSuspicionLevel::class, false)!!)!!
  }

  /**
   * Reads must follow exactly the order that encode writes, because swapping two steps would shift
   * every later field.
   */
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = BattleInfoCC()
    cc.fund = protocolBuffer.buffer.readInt()
    cc.roundStarted = codec_roundStarted.decode(protocolBuffer) as Boolean
    cc.suspicionLevel = codec_suspicionLevel.decode(protocolBuffer) as BattleSuspicionLevel
    cc.timeLeftInSec = protocolBuffer.buffer.readInt()
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    // A null argument is rejected rather than written, and an argument that is not a BattleInfoCC
    // fails at the cast below.
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    
    val cc = `object` as BattleInfoCC
    protocolBuffer.buffer.writeInt(cc.fund)
    codec_roundStarted.encode(protocolBuffer, cc.roundStarted)
    codec_suspicionLevel.encode(protocolBuffer, cc.suspicionLevel)
    protocolBuffer.buffer.writeInt(cc.timeLeftInSec)
  }
}
