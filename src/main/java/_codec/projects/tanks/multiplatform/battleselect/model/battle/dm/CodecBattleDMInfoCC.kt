/*
 * Converts a BattleDMInfoCC, whose only field is its user list, to and from a ProtocolBuffer. It
 * hands that list to a list codec that init builds from the BattleInfoUser element codec, so init
 * must run first.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battle.dm

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.battle.dm.BattleDMInfoCC
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser

class CodecBattleDMInfoCC : ICodec {
  lateinit var codec_users: ICodec

  override fun init(protocol: IProtocol) {
    codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleInfoUser::class, false)!!, false))!!
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = BattleDMInfoCC()
    // This cast only checks that a List came back, because element types are erased at runtime.
    cc.users = codec_users.decode(protocolBuffer) as List<BattleInfoUser>
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    
    val cc = `object` as BattleDMInfoCC
    codec_users.encode(protocolBuffer, cc.users)
  }
}
