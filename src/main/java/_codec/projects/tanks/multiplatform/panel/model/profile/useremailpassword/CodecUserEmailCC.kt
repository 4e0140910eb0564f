/*
 * Turns UserEmailCC into three consecutive values on a ProtocolBuffer: email, then emailConfirmed,
 * then passwordSet. Each value goes through a codec that init looks up once. decode reads the
 * values back in that same order, so the two methods must be kept in step.
 */
package _codec.projects.tanks.multiplatform.panel.model.profile.useremailpassword

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.profile.useremailpassword.UserEmailCC

class CodecUserEmailCC : ICodec {
    lateinit var codec_email : ICodec
    lateinit var codec_emailConfirmed : ICodec
    lateinit var codec_passwordSet : ICodec

    override fun init(protocol: IProtocol) {
        // Only the email codec is requested with the flag set to true, which pairs with the
        // String? cast in decode, so email is the one field here that may be null.
        codec_email = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_emailConfirmed = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_passwordSet = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = UserEmailCC()
        obj.email = codec_email.decode(protocolBuffer) as String?
        obj.emailConfirmed = codec_emailConfirmed.decode(protocolBuffer) as Boolean
        obj.passwordSet = codec_passwordSet.decode(protocolBuffer) as Boolean
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected before anything is written; an object of another type fails at
        // the cast below with a ClassCastException.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val newObj = obj as UserEmailCC
        codec_email.encode(protocolBuffer, newObj.email)
        codec_emailConfirmed.encode(protocolBuffer, newObj.emailConfirmed)
        codec_passwordSet.encode(protocolBuffer, newObj.passwordSet)
    }
}
