/*
 * Converts a BattleInfoUser to and from a ProtocolBuffer in the order clanId, score, suspicious,
 * suspiciousByIp, then user. clanId and score go directly to the underlying buffer. The two flags
 * and user go through codecs fetched in init, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battle.entrance.user

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser

class CodecBattleInfoUser : ICodec {
  lateinit var codec_suspicious: ICodec
  lateinit var codec_suspiciousByIp: ICodec
  lateinit var codec_user: ICodec

  override fun init(protocol: IProtocol) {
    // Each flag keeps its own codec field, even though both are requested with the same Boolean
    // type info.
    codec_suspicious = protocol.getCodec(TypeCodecInfo(Boolean::class, false)!!)!!
    codec_suspiciousByIp = protocol.getCodec(TypeCodecInfo(Boolean::class, false)!!)!!
    codec_user = protocol.getCodec(TypeCodecInfo(Long::class, false)!!)!!
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val user = BattleInfoUser()
    // clanId is read as a raw long, but user goes through the Long codec, so the two Long fields
    // can be encoded differently.
    user.clanId = protocolBuffer.buffer.readLong()
    user.score = protocolBuffer.buffer.readInt()
    user.suspicious = codec_suspicious.decode(protocolBuffer) as Boolean
    user.suspiciousByIp = codec_suspiciousByIp.decode(protocolBuffer) as Boolean
    user.user = codec_user.decode(protocolBuffer) as Long
    return user
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    
    val user = `object` as BattleInfoUser
    protocolBuffer.buffer.writeLong(user.clanId)
    protocolBuffer.buffer.writeInt(user.score)
    codec_suspicious.encode(protocolBuffer, user.suspicious)
    codec_suspiciousByIp.encode(protocolBuffer, user.suspiciousByIp)
    codec_user.encode(protocolBuffer, user.user)
  }
}
