/*
 * Serialises an ArchiveUserInfo moderation record field by field. init looks up codecs for the two
 * record lists, the two flags and the two strings, while the int and long fields go straight
 * through the underlying buffer. decode and encode walk the fields in the same alphabetical order,
 * which fixes the wire layout, so adding or moving a field must change both methods together. init
 * must be called first, or the lateinit codec fields throw on access.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.moderation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.moderation.ArchiveUserInfo
import projects.tanks.multiplatform.battlefield.models.moderation.BonusRecord
import projects.tanks.multiplatform.battlefield.models.moderation.InformatorRecord

public class CodecArchiveUserInfo(): ICodec {
    public lateinit var codec_collectedBonuses: ICodec

    public lateinit var codec_informators: ICodec

    public lateinit var codec_suspicious: ICodec

    public lateinit var codec_suspiciousByIp: ICodec

    public lateinit var codec_userIP: ICodec

    public lateinit var codec_userName: ICodec

    public override fun init(protocol: IProtocol) {
        codec_collectedBonuses = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BonusRecord::class, false), false))
        codec_informators = protocol.getCodec(ListCodecInfo(TypeCodecInfo(InformatorRecord::class, false), false))
        codec_suspicious = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_suspiciousByIp = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // userIP is the only codec requested with the flag true, and decode casts its result to
        // String?, so a missing IP is accepted while a null userName would fail its String cast.
        codec_userIP = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_userName = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    public override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = ArchiveUserInfo()
        res.collectedBonuses = codec_collectedBonuses.decode(protocolBuffer) as List<BonusRecord>
        // deaths, enterBattleTime, kills, leaveBattleTime and rankIndex are plain ints placed
        // between codec-handled fields, so their position relative to the lists matters as much as
        // their order among themselves.
        res.deaths = protocolBuffer.buffer.readInt()
        res.enterBattleTime = protocolBuffer.buffer.readInt()
        res.informators = codec_informators.decode(protocolBuffer) as List<InformatorRecord>
        res.kills = protocolBuffer.buffer.readInt()
        res.leaveBattleTime = protocolBuffer.buffer.readInt()
        res.rankIndex = protocolBuffer.buffer.readInt()
        // Both flags go through the Boolean codec the protocol supplies rather than a direct
        // buffer read, so their encoding follows that codec.
        res.suspicious = codec_suspicious.decode(protocolBuffer) as Boolean
        res.suspiciousByIp = codec_suspiciousByIp.decode(protocolBuffer) as Boolean
        res.userIP = codec_userIP.decode(protocolBuffer) as String?
        res.userId = protocolBuffer.buffer.readLong()
        res.userName = codec_userName.decode(protocolBuffer) as String
        return res
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected before anything is written, and any other type then fails at the cast.
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castedObj = obj as ArchiveUserInfo
        codec_collectedBonuses.encode(protocolBuffer, castedObj.collectedBonuses)
        (protocolBuffer.buffer.writeInt(castedObj.deaths))
        (protocolBuffer.buffer.writeInt(castedObj.enterBattleTime))
        codec_informators.encode(protocolBuffer, castedObj.informators)
        (protocolBuffer.buffer.writeInt(castedObj.kills))
        (protocolBuffer.buffer.writeInt(castedObj.leaveBattleTime))
        (protocolBuffer.buffer.writeInt(castedObj.rankIndex))
        codec_suspicious.encode(protocolBuffer, castedObj.suspicious)
        codec_suspiciousByIp.encode(protocolBuffer, castedObj.suspiciousByIp)
        codec_userIP.encode(protocolBuffer, castedObj.userIP)
        (protocolBuffer.buffer.writeLong(castedObj.userId))
        codec_userName.encode(protocolBuffer, castedObj.userName)
    }
}
