/*
 * Encodes and decodes UserPropertiesCC as a flat run of its fields in alphabetical order by name.
 * It mixes raw int and long writes on the underlying buffer with booleans, strings and a nested
 * RankBounds, which are handled by codecs that init fetches from the protocol. encode and decode
 * list the fields identically, and that shared order is the wire layout. init has to be called
 * first, since every codec field is lateinit.
 */
package _codec.projects.tanks.multiplatform.panel.model.profile.userproperties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesCC
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

class CodecUserPropertiesCC : ICodec {
    lateinit var codec_canUseGroup : ICodec
    lateinit var codec_hasSpectatorPermissions : ICodec
    lateinit var codec_rankBounds : ICodec
    lateinit var codec_uid : ICodec
    lateinit var codec_userProfileUrl : ICodec

    override fun init(protocol: IProtocol) {
        codec_canUseGroup = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasSpectatorPermissions = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_rankBounds = protocol.getCodec(TypeCodecInfo(RankBounds::class, false))
        // uid and userProfileUrl use the false flag and are cast to non-null String in decode, so
        // a null coming out of either codec would fail the cast.
        codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_userProfileUrl = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = UserPropertiesCC()
        obj.canUseGroup = codec_canUseGroup.decode(protocolBuffer) as Boolean
        obj.crystals = protocolBuffer.buffer.readInt()
        obj.crystalsRating = protocolBuffer.buffer.readInt()
        obj.droneGearScore = protocolBuffer.buffer.readInt()
        // eventPassEndTime and id are the only fields read as long, while registrationTimestamp is
        // read as int; changing the width of any field on one side shifts every field after it.
        obj.eventPassEndTime = protocolBuffer.buffer.readLong()
        obj.gearScore = protocolBuffer.buffer.readInt()
        obj.goldsTakenRating = protocolBuffer.buffer.readInt()
        obj.hasSpectatorPermissions = codec_hasSpectatorPermissions.decode(protocolBuffer) as Boolean
        obj.hullGearScore = protocolBuffer.buffer.readInt()
        obj.id = protocolBuffer.buffer.readLong()
        obj.rank = protocolBuffer.buffer.readInt()
        obj.rankBounds = codec_rankBounds.decode(protocolBuffer) as RankBounds
        obj.registrationTimestamp = protocolBuffer.buffer.readInt()
        obj.resistanceGearScore = protocolBuffer.buffer.readInt()
        obj.score = protocolBuffer.buffer.readInt()
        obj.scoreRating = protocolBuffer.buffer.readInt()
        obj.uid = codec_uid.decode(protocolBuffer) as String
        obj.userProfileUrl = codec_userProfileUrl.decode(protocolBuffer) as String
        // userRating and weaponGearScore come last, after the two strings, so a string codec that
        // consumes the wrong length corrupts these final ints.
        obj.userRating = protocolBuffer.buffer.readInt()
        obj.weaponGearScore = protocolBuffer.buffer.readInt()
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null input throws before anything is written, so the buffer is left untouched on that
        // path.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val newObj = obj as UserPropertiesCC
        codec_canUseGroup.encode(protocolBuffer, newObj.canUseGroup)
        protocolBuffer.buffer.writeInt(newObj.crystals)
        protocolBuffer.buffer.writeInt(newObj.crystalsRating)
        protocolBuffer.buffer.writeInt(newObj.droneGearScore)
        protocolBuffer.buffer.writeLong(newObj.eventPassEndTime)
        protocolBuffer.buffer.writeInt(newObj.gearScore)
        protocolBuffer.buffer.writeInt(newObj.goldsTakenRating)
        codec_hasSpectatorPermissions.encode(protocolBuffer, newObj.hasSpectatorPermissions)
        protocolBuffer.buffer.writeInt(newObj.hullGearScore)
        protocolBuffer.buffer.writeLong(newObj.id)
        protocolBuffer.buffer.writeInt(newObj.rank)
        // The nested RankBounds is written in the middle of the primitive run, between rank and
        // registrationTimestamp, so the length of its codec's output decides where the remaining
        // ints land.
        codec_rankBounds.encode(protocolBuffer, newObj.rankBounds)
        protocolBuffer.buffer.writeInt(newObj.registrationTimestamp)
        protocolBuffer.buffer.writeInt(newObj.resistanceGearScore)
        protocolBuffer.buffer.writeInt(newObj.score)
        protocolBuffer.buffer.writeInt(newObj.scoreRating)
        codec_uid.encode(protocolBuffer, newObj.uid)
        codec_userProfileUrl.encode(protocolBuffer, newObj.userProfileUrl)
        protocolBuffer.buffer.writeInt(newObj.userRating)
        protocolBuffer.buffer.writeInt(newObj.weaponGearScore)
    }
}
