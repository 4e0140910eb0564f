/*
 * Reads and writes a ClanFriendsCC, whose only content is a list of long user ids handled by a
 * list codec that init obtains from the protocol. The list codec info is given true and decode
 * casts to a nullable list, so a null list passes the cast. encode still rejects a null
 * ClanFriendsCC itself.
 */
package _codec.projects.tanks.multiplatform.clans.clan.clanfriends

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.clanfriends.ClanFriendsCC

open class CodecClanFriendsCC : ICodec {
    lateinit var codec_users: ICodec

    override fun init(protocol: IProtocol) {
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = ClanFriendsCC()
        res.users = (codec_users.decode(protocolBuffer)) as List<Long>?
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as ClanFriendsCC
        codec_users.encode(protocolBuffer, data.users)
    }
}
