/*
 * Converts a ProfileVisibilityModelCC object to and from a protocol buffer by passing its single
 * profileBlocked flag to a Boolean codec fetched from the protocol. init must be called first,
 * since encode and decode both read the lateinit codec field it assigns.
 */
package _codec.projects.tanks.multiplatform.panel.model.profilevisibility

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.profilevisibility.ProfileVisibilityModelCC

class CodecProfileVisibilityModelCC : ICodec {
    lateinit var codec_profileBlocked: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_profileBlocked = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, protocolObject: Any?) {
        // Null is refused with an exception rather than encoded as an absent value.
        if (protocolObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val profileVisibilityModelCC = protocolObject as ProfileVisibilityModelCC
        this.codec_profileBlocked.encode(protocolBuffer, profileVisibilityModelCC.profileBlocked)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val profileVisibilityModelCC = ProfileVisibilityModelCC()
        // A new object is always built, so decoding never reuses a caller's instance.
        profileVisibilityModelCC.profileBlocked = this.codec_profileBlocked.decode(protocolBuffer) as Boolean
        return profileVisibilityModelCC
    }
}
