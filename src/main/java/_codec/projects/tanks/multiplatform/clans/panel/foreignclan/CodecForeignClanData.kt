/*
 * Reads and writes a ForeignClanData as a fixed sequence of fields on a ProtocolBuffer. init gets
 * one codec from the protocol for each Boolean, String or list field, and it must run before
 * decode or encode because those fields are lateinit. Long and int fields skip the codecs and go
 * straight to the raw buffer. decode and encode walk the fields in the same alphabetical order,
 * and that shared order is the wire format.
 */
package _codec.projects.tanks.multiplatform.clans.panel.foreignclan

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData
import projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanData

public class CodecForeignClanData : ICodec {
  public lateinit var codec_blocked: ICodec

  public lateinit var codec_description: ICodec

  public lateinit var codec_incomingRequestEnabled: ICodec

  public lateinit var codec_memberClan: ICodec

  public lateinit var codec_name: ICodec

  public lateinit var codec_reasonForBlocking: ICodec

  public lateinit var codec_requestInIncoming: ICodec

  public lateinit var codec_requestInOutgoing: ICodec

  public lateinit var codec_tag: ICodec

  public lateinit var codec_users: ICodec

  public override fun init(protocol: IProtocol) {
    codec_blocked = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    // The true flag marks description as optional, which matches the String? cast in decode; name
    // and tag use false and are cast to non-null String.
    codec_description = protocol.getCodec(TypeCodecInfo(String::class, true))
    codec_incomingRequestEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_memberClan = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_reasonForBlocking = protocol.getCodec(TypeCodecInfo(String::class, true))
    codec_requestInIncoming = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_requestInOutgoing = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_tag = protocol.getCodec(TypeCodecInfo(String::class, false))
    // users is a non-optional list of non-optional UserData elements, resolved as a list codec
    // that wraps the element codec.
    codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserData::class, false), false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val data = ForeignClanData()
    data.blocked = codec_blocked.decode(protocolBuffer) as Boolean
    // createTime is read as a raw 8-byte long with no codec, so encode must write it with
    // writeLong at the same position, right after blocked.
    run {
      data.createTime = protocolBuffer.buffer.readLong()
    }
    run {
      data.creatorId = protocolBuffer.buffer.readLong()
    }
    data.description = codec_description.decode(protocolBuffer) as String?
    run {
      data.flagId = protocolBuffer.buffer.readLong()
    }
    data.incomingRequestEnabled = codec_incomingRequestEnabled.decode(protocolBuffer) as Boolean
    run {
      data.lightClanId = protocolBuffer.buffer.readLong()
    }
    // maxMembers and minRankForAddClan are 4-byte ints; reading either of them as a long would
    // shift every later field.
    data.maxMembers = protocolBuffer.buffer.readInt()
    data.memberClan = codec_memberClan.decode(protocolBuffer) as Boolean
    run {
      data.minRankForAddClan = protocolBuffer.buffer.readInt()
    }
    data.name = codec_name.decode(protocolBuffer) as String
    data.reasonForBlocking = codec_reasonForBlocking.decode(protocolBuffer) as String?
    data.requestInIncoming = codec_requestInIncoming.decode(protocolBuffer) as Boolean
    data.requestInOutgoing = codec_requestInOutgoing.decode(protocolBuffer) as Boolean
    data.tag = codec_tag.decode(protocolBuffer) as String
    run {
      data.timeBlocking = protocolBuffer.buffer.readLong()
    }
    data.users = codec_users.decode(protocolBuffer) as List<UserData>
    return data
  }

  /**
   * Null is rejected outright, and a value of any other type fails at the cast below with a
   * ClassCastException.
   */
  public override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val data = `object` as ForeignClanData
    codec_blocked.encode(protocolBuffer, data.blocked)
    protocolBuffer.buffer.writeLong(data.createTime)
    protocolBuffer.buffer.writeLong(data.creatorId)
    codec_description.encode(protocolBuffer, data.description)
    protocolBuffer.buffer.writeLong(data.flagId)
    codec_incomingRequestEnabled.encode(protocolBuffer, data.incomingRequestEnabled)
    protocolBuffer.buffer.writeLong(data.lightClanId)
    protocolBuffer.buffer.writeInt(data.maxMembers)
    codec_memberClan.encode(protocolBuffer, data.memberClan)
    protocolBuffer.buffer.writeInt(data.minRankForAddClan)
    codec_name.encode(protocolBuffer, data.name)
    codec_reasonForBlocking.encode(protocolBuffer, data.reasonForBlocking)
    codec_requestInIncoming.encode(protocolBuffer, data.requestInIncoming)
    codec_requestInOutgoing.encode(protocolBuffer, data.requestInOutgoing)
    codec_tag.encode(protocolBuffer, data.tag)
    // timeBlocking is written raw as a long between tag and users, mirroring the read order in
    // decode; moving any line here without moving its pair in decode breaks the format.
    protocolBuffer.buffer.writeLong(data.timeBlocking)
    codec_users.encode(protocolBuffer, data.users)
  }
}
