/*
 * Reads and writes a ClanIncmingCC as one list of UserData, built the same way as the members
 * list. init fetches a list codec over UserData, decode wraps its result, and encode writes the
 * list back.
 */
package _codec.projects.tanks.multiplatform.clans.clan.incoming

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData
import projects.tanks.multiplatform.clans.clan.incoming.ClanIncmingCC

open class CodecClanIncmingCC : ICodec {
    lateinit var codec_users: ICodec

    override fun init(protocol: IProtocol) {
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserData::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = ClanIncmingCC()
        // The cast is to a non-null list, so a null result from the list codec throws here rather
        // than being stored.
        res.users = (codec_users.decode(protocolBuffer)) as List<UserData>
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as ClanIncmingCC
        codec_users.encode(protocolBuffer, data.users)
    }
}
