/*
 * Converts ClanOutgoingCC to and from a ProtocolBuffer, where its only content is the users list.
 * init must run before decode or encode, because it fetches the list codec for UserData elements
 * from the protocol.
 */
package _codec.projects.tanks.multiplatform.clans.clan.outgoing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData
import projects.tanks.multiplatform.clans.clan.outgoing.ClanOutgoingCC

class CodecClanOutgoingCC: ICodec {

    lateinit var codec_users: ICodec

    override fun init(protocol: IProtocol) {
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserData::class, false), false));
    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ClanOutgoingCC()
        cc.users = codec_users.decode(protocolBuffer) as List<UserData>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is refused here; the message points to @ProtocolOptional.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ClanOutgoingCC
        codec_users.encode(protocolBuffer, cc.users)
    }
}
