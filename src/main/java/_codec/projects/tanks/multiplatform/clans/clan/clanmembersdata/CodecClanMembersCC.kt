/*
 * Reads and writes a ClanMembersCC as a single list of UserData, with each element handled through
 * the list codec that init obtains from the protocol.
 */
package _codec.projects.tanks.multiplatform.clans.clan.clanmembersdata

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanmembersdata.ClanMembersCC
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

open class CodecClanMembersCC : ICodec {
    lateinit var codec_users: ICodec

    override fun init(protocol: IProtocol) {
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserData::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = ClanMembersCC()
        // Unlike the friends list, this cast is to a non-null list, so a null from the list codec
        // throws here.
        res.users = (codec_users.decode(protocolBuffer)) as List<UserData>
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null obj stops encoding with an exception before anything is written to the buffer.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as ClanMembersCC
        codec_users.encode(protocolBuffer, data.users)
    }
}
