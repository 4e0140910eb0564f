/*
 * Converts a UserContainerCC to and from a ProtocolBuffer by handing its users field to a
 * list-of-Long codec from the protocol. init must be called before decode or encode to assign that
 * lateinit codec.
 */
package _codec.projects.tanks.multiplatform.users.model.friends.container

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC

public class CodecUserContainerCC : ICodec {
    lateinit var codec_users: ICodec

    override fun init(protocol: IProtocol) {
        codec_users = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = UserContainerCC()
        // At runtime the cast checks only that the result is a List, not the type of its elements.
        cc.users = codec_users.decode(protocolBuffer) as List<Long>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as UserContainerCC
        codec_users.encode(protocolBuffer, cc.users)
    }
}
