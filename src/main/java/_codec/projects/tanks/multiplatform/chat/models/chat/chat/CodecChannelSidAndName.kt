/*
 * Encodes a ChannelSidAndName as two strings, name then sid, each through a non-optional String
 * codec fetched from the protocol in init, and decodes them into a new object in the same order.
 */
package _codec.projects.tanks.multiplatform.chat.models.chat.chat

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.chat.models.chat.chat.ChannelSidAndName

class CodecChannelSidAndName : ICodec {
    lateinit var codec_name: ICodec
    lateinit var codec_sid: ICodec

    /**
     * Must run before encode or decode, because reading a lateinit codec that was never set
     * throws.
     */
    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_sid = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = ChannelSidAndName()
        data.name = codec_name.decode(protocolBuffer) as String
        // Read order must mirror encode, name first and then sid, or the two strings come back
        // swapped.
        data.sid = codec_sid.decode(protocolBuffer) as String
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = value as ChannelSidAndName
        codec_name.encode(protocolBuffer, data.name)
        codec_sid.encode(protocolBuffer, data.sid)
    }
}
