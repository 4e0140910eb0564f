/*
 * Serializes a ChatCC by writing its fourteen fields in alphabetical order. Booleans, strings,
 * lists and the moderator level go through nested codecs, while bufferSize, minChar and minWord
 * are written as raw ints. init must run first to fetch the eleven lateinit codecs from the
 * protocol. decode then reads the fields in exactly the order encode writes them. A new field has
 * to go at the same position in both methods, or every later field is read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.chat.models.chat.chat

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.chat.models.chat.chat.ChannelSidAndName
import projects.tanks.multiplatform.chat.models.chat.chat.ChatCC
import projects.tanks.multiplatform.chat.models.chat.chat.HashTagData
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class CodecChatCC : ICodec {
    /**
     * There is one codec per non-int field; bufferSize, minChar and minWord have none because they
     * go straight through buffer.readInt and writeInt.
     */
    lateinit var codec_admin: ICodec
    lateinit var codec_antifloodEnabled: ICodec
    lateinit var codec_channels: ICodec
    lateinit var codec_chatEnabled: ICodec
    lateinit var codec_chatModeratorLevel: ICodec
    lateinit var codec_hashTags: ICodec
    lateinit var codec_linksWhiteList: ICodec
    lateinit var codec_privateMessagesEnabled: ICodec
    lateinit var codec_selfName: ICodec
    lateinit var codec_showLinks: ICodec
    lateinit var codec_typingSpeedAntifloodEnabled: ICodec

    /**
     * The order in which codecs are fetched here has no effect on the wire format; only the
     * sequence of calls in encode and decode does.
     */
    override fun init(protocol: IProtocol) {
        codec_admin = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_antifloodEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_channels = protocol.getCodec(
            ListCodecInfo(
                TypeCodecInfo(ChannelSidAndName::class, false),
                false
            )
        )
        codec_chatEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_chatModeratorLevel = protocol.getCodec(
            EnumCodecInfo(
                ChatModeratorLevel::class,
                false
            )
        )
        codec_hashTags = protocol.getCodec(
            ListCodecInfo(
                TypeCodecInfo(
                    HashTagData::class,
                    false
                ), false
            )
        )
        codec_linksWhiteList = protocol.getCodec(
            ListCodecInfo(
                TypeCodecInfo(
                    String::class,
                    false
                ), false
            )
        )
        codec_privateMessagesEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_selfName = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_showLinks = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_typingSpeedAntifloodEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = ChatCC()
        data.admin = codec_admin.decode(protocolBuffer) as Boolean
        data.antifloodEnabled = codec_antifloodEnabled.decode(protocolBuffer) as Boolean
        // bufferSize is read as a raw int between antifloodEnabled and channels, matching where
        // encode writes it.
        data.bufferSize = protocolBuffer.buffer.readInt()
        data.channels = codec_channels.decode(protocolBuffer) as List<ChannelSidAndName>
        data.chatEnabled = codec_chatEnabled.decode(protocolBuffer) as Boolean
        data.chatModeratorLevel = codec_chatModeratorLevel.decode(protocolBuffer) as ChatModeratorLevel
        data.hashTags = codec_hashTags.decode(protocolBuffer) as List<HashTagData>
        data.linksWhiteList = codec_linksWhiteList.decode(protocolBuffer) as List<String>
        // minChar and minWord are consecutive raw ints, so swapping them here without also
        // swapping them in encode would exchange their values silently.
        data.minChar = protocolBuffer.buffer.readInt()
        data.minWord = protocolBuffer.buffer.readInt()
        data.privateMessagesEnabled = codec_privateMessagesEnabled.decode(protocolBuffer) as Boolean
        data.selfName = codec_selfName.decode(protocolBuffer) as String
        data.showLinks = codec_showLinks.decode(protocolBuffer) as Boolean
        data.typingSpeedAntifloodEnabled = codec_typingSpeedAntifloodEnabled.decode(protocolBuffer) as Boolean
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null ChatCC is rejected outright, and a value of another type fails at the cast below
        // with a ClassCastException.
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = value as ChatCC
        codec_admin.encode(protocolBuffer, data.admin)
        codec_antifloodEnabled.encode(protocolBuffer, data.antifloodEnabled)
        // For example, a bufferSize of 50 becomes one int at this point, and decode expects it at
        // exactly this position in the stream.
        protocolBuffer.buffer.writeInt(data.bufferSize)
        codec_channels.encode(protocolBuffer, data.channels)
        codec_chatEnabled.encode(protocolBuffer, data.chatEnabled)
        codec_chatModeratorLevel.encode(protocolBuffer, data.chatModeratorLevel)
        codec_hashTags.encode(protocolBuffer, data.hashTags)
        codec_linksWhiteList.encode(protocolBuffer, data.linksWhiteList)
        protocolBuffer.buffer.writeInt(data.minChar)
        protocolBuffer.buffer.writeInt(data.minWord)
        codec_privateMessagesEnabled.encode(protocolBuffer, data.privateMessagesEnabled)
        codec_selfName.encode(protocolBuffer, data.selfName)
        codec_showLinks.encode(protocolBuffer, data.showLinks)
        // This is the last field written, and decode stops after reading it, so anything appended
        // here must also be read at the end of decode.
        codec_typingSpeedAntifloodEnabled.encode(protocolBuffer, data.typingSpeedAntifloodEnabled)
    }
}
