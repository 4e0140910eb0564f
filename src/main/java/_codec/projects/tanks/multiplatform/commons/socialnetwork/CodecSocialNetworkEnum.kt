/*
 * Maps SocialNetworkEnum to and from an int in the protocol buffer. decode accepts codes 0 to 2
 * and throws on any other, while encode writes the ordinal.
 */
package _codec.projects.tanks.multiplatform.commons.socialnetwork

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.socialnetwork.SocialNetworkEnum

class CodecSocialNetworkEnum : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        return when (code) {
            0 -> SocialNetworkEnum.VKONTAKTE_INTERNAL
            1 -> SocialNetworkEnum.ODNOKLASSNIKI_INTERNAL
            // For example, reading 1 yields ODNOKLASSNIKI_INTERNAL, and reading 3 falls to the
            // else branch and throws.
            2 -> SocialNetworkEnum.MAIN
            else -> throw Exception("Enum item not found for code " + code)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null value throws, because the int format cannot represent absence.
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        protocolBuffer.buffer.writeInt((value as SocialNetworkEnum).ordinal)
    }

    override fun init(protocol: IProtocol) {}
}
