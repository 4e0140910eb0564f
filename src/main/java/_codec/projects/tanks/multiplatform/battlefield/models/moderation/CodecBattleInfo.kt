/*
 * Converts a BattleInfo to and from a ProtocolBuffer as one fixed sequence of fields. init must
 * run first, because it fills the lateinit sub-codec fields from the protocol, and decode or
 * encode before that fails on the first unset field. decode builds a new BattleInfo and fills it
 * one field at a time, and encode writes the same fields in the same order, so the two methods
 * must always change together. Long and Int fields go straight to the underlying buffer, while
 * strings, booleans and lists go through their sub-codecs.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.moderation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.moderation.ArchiveUserInfo
import projects.tanks.multiplatform.battlefield.models.moderation.BattleInfo
import projects.tanks.multiplatform.battlefield.models.moderation.UserInfo

class CodecBattleInfo : ICodec {
    lateinit var codec_battleModeName: ICodec
    lateinit var codec_creatorName: ICodec
    lateinit var codec_customBattleName: ICodec
    lateinit var codec_mapName: ICodec
    lateinit var codec_serverName: ICodec
    lateinit var codec_suspiciousBattle: ICodec
    lateinit var codec_suspiciousByIpBattle: ICodec
    lateinit var codec_users: ICodec
    lateinit var codec_usersArchive: ICodec

    override fun init(protocol: IProtocol) {
        codec_battleModeName = protocol.getCodec(TypeCodecInfo(String::class, false))
        // The second TypeCodecInfo argument is true only for creatorName and customBattleName.
        // These are the two fields that decode casts to String?, so a null there passes the cast
        // instead of throwing.
        codec_creatorName = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_customBattleName = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_mapName = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_serverName = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_suspiciousBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_suspiciousByIpBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // Each list codec wraps an element codec for UserInfo or ArchiveUserInfo, with false at
        // both the list and the element level.
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(UserInfo::class, false), false))
        codec_usersArchive = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ArchiveUserInfo::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val `object` = BattleInfo()
        // Reads follow the field names in alphabetical order, from battleId to usersArchive, and
        // each position must match encode. Swapping two reads shifts every later field: reading
        // creatorRankIndex before creatorId would take only the first 4 of creatorId's 8 bytes.
        `object`.battleId = (protocolBuffer.buffer.readLong())
        `object`.battleModeName = (codec_battleModeName.decode(protocolBuffer) as String)
        `object`.creatorId = (protocolBuffer.buffer.readLong())
        `object`.creatorName = (codec_creatorName.decode(protocolBuffer) as String?)
        `object`.creatorRankIndex = (protocolBuffer.buffer.readInt())
        `object`.customBattleName = (codec_customBattleName.decode(protocolBuffer) as String?)
        `object`.mapName = (codec_mapName.decode(protocolBuffer) as String)
        `object`.serverName = (codec_serverName.decode(protocolBuffer) as String)
        `object`.serverNumber = (protocolBuffer.buffer.readInt())
        `object`.suspiciousBattle = (codec_suspiciousBattle.decode(protocolBuffer) as Boolean)
        `object`.suspiciousByIpBattle = (codec_suspiciousByIpBattle.decode(protocolBuffer) as Boolean)
        `object`.users = (codec_users.decode(protocolBuffer) as List<UserInfo>)
        `object`.usersArchive = (codec_usersArchive.decode(protocolBuffer) as List<ArchiveUserInfo>)
        return `object`
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null BattleInfo is rejected with a message pointing to @ProtocolOptional, while a
        // value of another type fails at the cast below.
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedValue = value as BattleInfo
        // Same order as decode, so any field added here must go at the same position there.
        protocolBuffer.buffer.writeLong(castedValue.battleId)
        codec_battleModeName.encode(protocolBuffer, castedValue.battleModeName)
        protocolBuffer.buffer.writeLong(castedValue.creatorId)
        codec_creatorName.encode(protocolBuffer, castedValue.creatorName)
        protocolBuffer.buffer.writeInt(castedValue.creatorRankIndex)
        codec_customBattleName.encode(protocolBuffer, castedValue.customBattleName)
        codec_mapName.encode(protocolBuffer, castedValue.mapName)
        codec_serverName.encode(protocolBuffer, castedValue.serverName)
        protocolBuffer.buffer.writeInt(castedValue.serverNumber)
        codec_suspiciousBattle.encode(protocolBuffer, castedValue.suspiciousBattle)
        codec_suspiciousByIpBattle.encode(protocolBuffer, castedValue.suspiciousByIpBattle)
        codec_users.encode(protocolBuffer, castedValue.users)
        codec_usersArchive.encode(protocolBuffer, castedValue.usersArchive)
    }
}
