/*
 * Encodes and decodes a MatchmakingGroupCC, whose only property is a list of MatchmakingUserData.
 * The list codec is built in init from a TypeCodecInfo for MatchmakingUserData, so init must run
 * before either call.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingGroupCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData

public class CodecMatchmakingGroupCC : ICodec {
  lateinit var codec_users: ICodec

  public override fun init(protocol: IProtocol) {
    codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MatchmakingUserData::class, false),
        false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val obj: MatchmakingGroupCC = MatchmakingGroupCC()
    obj.users = codec_users.decode(protocolBuffer) as List<MatchmakingUserData>
    return obj
  }

  /**
   * Null is rejected with an exception instead of being written, because neither the group nor its
   * list is marked optional.
   */
  public override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val obj: MatchmakingGroupCC = `object` as MatchmakingGroupCC
    codec_users.encode(protocolBuffer, obj.users)
  }
}
