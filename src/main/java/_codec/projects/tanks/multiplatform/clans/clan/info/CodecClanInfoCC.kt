/*
 * Converts ClanInfoCC objects to and from a ProtocolBuffer, one field at a time in a fixed order.
 * init must run first: it fetches codecs from the protocol for the boolean, string and list fields
 * and stores them in the lateinit fields. Long and int fields skip those codecs and go straight to
 * the underlying buffer. decode and encode walk the same field sequence, so any change to one must
 * be mirrored in the other.
 */
package _codec.projects.tanks.multiplatform.clans.clan.info

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.info.ClanInfoCC

class CodecClanInfoCC: ICodec {

    /**
     * Each of these throws if decode or encode runs before init has assigned it.
     */
    lateinit var codec_blocked: ICodec
    lateinit var codec_description: ICodec
    lateinit var codec_incomingRequestEnabled: ICodec
    lateinit var codec_name: ICodec
    lateinit var codec_reasonForBlocking: ICodec
    lateinit var codec_self: ICodec
    lateinit var codec_tag: ICodec
    lateinit var codec_users: ICodec

    override fun init(protocol: IProtocol) {
        codec_blocked = protocol.getCodec(TypeCodecInfo(Boolean::class, false));
        // The true flag is set only for description and reasonForBlocking, matching their nullable
        // String? casts in decode; every other field's codec gets false and is cast to a non-null
        // type.
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, true));
        codec_incomingRequestEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false));
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false));
        codec_reasonForBlocking = protocol.getCodec(TypeCodecInfo(String::class, true));
        codec_self = protocol.getCodec(TypeCodecInfo(Boolean::class, false));
        codec_tag = protocol.getCodec(TypeCodecInfo(String::class, false));
        // A non-null list whose elements are non-null Long values, each coded by the protocol's
        // Long codec.
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false));

    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // Fields are read in alphabetical order of their names; encode writes in the same order,
        // and any mismatch would shift every later field onto the wrong bytes.
        val cc = ClanInfoCC()
        cc.blocked = codec_blocked.decode(protocolBuffer) as Boolean
        // Primitive longs and ints are read directly from the buffer, without a nullable or
        // codec-based path.
        cc.createTime = protocolBuffer.buffer.readLong()
        cc.creatorId = protocolBuffer.buffer.readLong()
        cc.description = codec_description.decode(protocolBuffer) as String?
        cc.flagId = protocolBuffer.buffer.readLong()
        cc.incomingRequestEnabled = codec_incomingRequestEnabled.decode(protocolBuffer) as Boolean
        cc.maxCharactersDescription = protocolBuffer.buffer.readInt()
        cc.maxMembers = protocolBuffer.buffer.readInt()
        cc.minRankForAddClan = protocolBuffer.buffer.readInt()
        cc.name = codec_name.decode(protocolBuffer) as String
        cc.reasonForBlocking = codec_reasonForBlocking.decode(protocolBuffer) as String?
        cc.self = codec_self.decode(protocolBuffer) as Boolean
        cc.tag = codec_tag.decode(protocolBuffer) as String
        cc.timeBlocking = protocolBuffer.buffer.readLong()
        // The unchecked cast does not check the elements, so a wrong element type would only fail
        // later, when an element is used.
        cc.users = codec_users.decode(protocolBuffer) as List<Long>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected because this codec writes no presence marker for the object as a whole.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // Any object that is not a ClanInfoCC fails here with a ClassCastException before anything
        // is written.
        val cc = obj as ClanInfoCC
        codec_blocked.encode(protocolBuffer, cc.blocked)
        protocolBuffer.buffer.writeLong(cc.createTime)
        protocolBuffer.buffer.writeLong(cc.creatorId)
        codec_description.encode(protocolBuffer, cc.description)
        protocolBuffer.buffer.writeLong(cc.flagId)
        codec_incomingRequestEnabled.encode(protocolBuffer, cc.incomingRequestEnabled)
        protocolBuffer.buffer.writeInt(cc.maxCharactersDescription)
        protocolBuffer.buffer.writeInt(cc.maxMembers)
        protocolBuffer.buffer.writeInt(cc.minRankForAddClan)
        codec_name.encode(protocolBuffer, cc.name)
        codec_reasonForBlocking.encode(protocolBuffer, cc.reasonForBlocking)
        codec_self.encode(protocolBuffer, cc.self)
        codec_tag.encode(protocolBuffer, cc.tag)
        protocolBuffer.buffer.writeLong(cc.timeBlocking)
        codec_users.encode(protocolBuffer, cc.users)
    }
}
