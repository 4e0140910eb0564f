/*
 * Serializes one clan member's record as seven fields in a fixed order: three ints, a long visit
 * time, an enum permission, another int and a long user id. decode and encode list the fields
 * identically. Because the raw int and long reads carry no field tags, reordering either side
 * misaligns every field after the change.
 */
package _codec.projects.tanks.multiplatform.clans.clan.clanmembersdata

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData
import projects.tanks.multiplatform.clans.clan.permissions.ClanPermission

open class CodecUserData : ICodec {
    lateinit var codec_permission: ICodec

    override fun init(protocol: IProtocol) {
        // The enum codec info is given true and decode casts to ClanPermission?, so a null
        // permission passes the cast.
        codec_permission = protocol.getCodec(EnumCodecInfo(ClanPermission::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = UserData()
        res.dateInClanInSec = (protocolBuffer.buffer.readInt())
        res.deaths = (protocolBuffer.buffer.readInt())
        res.kills = (protocolBuffer.buffer.readInt())
        res.lastVisitTime = (protocolBuffer.buffer.readLong())
        // Only permission goes through a delegate codec; every other field is read directly from
        // the underlying buffer.
        res.permission = (codec_permission.decode(protocolBuffer)) as ClanPermission?
        res.score = (protocolBuffer.buffer.readInt())
        res.userId = (protocolBuffer.buffer.readLong())
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as UserData
        protocolBuffer.buffer.writeInt(data.dateInClanInSec)
        protocolBuffer.buffer.writeInt(data.deaths)
        protocolBuffer.buffer.writeInt(data.kills)
        protocolBuffer.buffer.writeLong(data.lastVisitTime)
        codec_permission.encode(protocolBuffer, data.permission)
        protocolBuffer.buffer.writeInt(data.score)
        protocolBuffer.buffer.writeLong(data.userId)
    }
}
