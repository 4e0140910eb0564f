/*
 * Converts a ForeignClanCC to and from a ProtocolBuffer, where its only field is a list of
 * ClanFlag values. init must run first because it fills the lateinit codec_flags with a list codec
 * from the protocol. decode and encode then both hand the whole list to that codec.
 */
package _codec.projects.tanks.multiplatform.clans.panel.foreignclan

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanflag.ClanFlag
import projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanCC

public class CodecForeignClanCC : ICodec {
  public lateinit var codec_flags: ICodec

  public override fun init(protocol: IProtocol) {
    codec_flags = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ClanFlag::class, false), false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = ForeignClanCC()
    cc.flags = codec_flags.decode(protocolBuffer) as List<ClanFlag>
    return cc
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      // A null object is rejected before the cast, so a missing value fails here rather than
      // inside the list codec.
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val cc = `object` as ForeignClanCC
    codec_flags.encode(protocolBuffer, cc.flags)
  }
}
