/*
 * Converts a FriendsCC to and from a ProtocolBuffer as two raw ints followed by a Boolean, which
 * is handled by a codec fetched from the protocol. init must run first, because it is the only
 * place that codec is assigned.
 */
package _codec.projects.tanks.multiplatform.users.model.friends

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.friends.FriendsCC

public class CodecFriendsCC : ICodec {
    lateinit var codec_local: ICodec

    override fun init(protocol: IProtocol) {
        codec_local = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = FriendsCC()
        cc.acceptedLimit = protocolBuffer.buffer.readInt()
        cc.incomingLimit = protocolBuffer.buffer.readInt()
        // The Boolean is read after the two ints, matching the order encode writes them, so
        // reordering either side misaligns the stream.
        cc.local = codec_local.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as FriendsCC
        protocolBuffer.buffer.writeInt(cc.acceptedLimit)
        protocolBuffer.buffer.writeInt(cc.incomingLimit)
        codec_local.encode(protocolBuffer, cc.local)
    }
}
