/*
 * Converts RegistrationModelCC to and from a ProtocolBuffer: a background image resource, a
 * required-email flag, two password length ints and three password character-class flags. init
 * resolves one codec from the protocol for each non-int field. decode and encode then handle the
 * fields in the same fixed order. The two methods must stay in step, or every later field is read
 * from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.registration

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.entrance.model.entrance.registration.RegistrationModelCC

class CodecRegistrationModelCC() : ICodec {
    lateinit var codec_bgResource: ICodec
    lateinit var codec_enableRequiredEmail: ICodec
    lateinit var codec_passwordNeedDigit: ICodec
    lateinit var codec_passwordNeedLower: ICodec
    lateinit var codec_passwordNeedUpper: ICodec

    @Suppress("UNUSED_VARIABLE")
	override fun init(protocol: IProtocol) {
		// All five lookups pass false, and decode casts each result to a non-null type.
		codec_bgResource = protocol.getCodec(TypeCodecInfo(ImageResource::class, false)) 
		codec_enableRequiredEmail = protocol.getCodec(TypeCodecInfo(Boolean::class, false)) 
		codec_passwordNeedDigit = protocol.getCodec(TypeCodecInfo(Boolean::class, false)) 
		codec_passwordNeedLower = protocol.getCodec(TypeCodecInfo(Boolean::class, false)) 
		codec_passwordNeedUpper = protocol.getCodec(TypeCodecInfo(Boolean::class, false)) 
    }

    @Suppress("UNUSED_VARIABLE")
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = RegistrationModelCC()
		cc.bgResource = codec_bgResource.decode(protocolBuffer) as ImageResource
		cc.enableRequiredEmail = codec_enableRequiredEmail.decode(protocolBuffer) as Boolean
		// The length limits skip the codec table and are read straight from the underlying buffer
		// as ints, max before min. encode writes them in that same order.
		cc.maxPasswordLength = protocolBuffer.buffer.readInt()
		cc.minPasswordLength = protocolBuffer.buffer.readInt()
		cc.passwordNeedDigit = codec_passwordNeedDigit.decode(protocolBuffer) as Boolean
		cc.passwordNeedLower = codec_passwordNeedLower.decode(protocolBuffer) as Boolean
		cc.passwordNeedUpper = codec_passwordNeedUpper.decode(protocolBuffer) as Boolean
		return cc
    }

    @Suppress("UNUSED_VARIABLE")
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is rejected here rather than encoded; the message points to
		// @ProtocolOptional for values that may be absent.
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as RegistrationModelCC
		codec_bgResource.encode(protocolBuffer, cc.bgResource) 
		codec_enableRequiredEmail.encode(protocolBuffer, cc.enableRequiredEmail) 
		protocolBuffer.buffer.writeInt(cc.maxPasswordLength) 
		protocolBuffer.buffer.writeInt(cc.minPasswordLength) 
		codec_passwordNeedDigit.encode(protocolBuffer, cc.passwordNeedDigit) 
		codec_passwordNeedLower.encode(protocolBuffer, cc.passwordNeedLower) 
		codec_passwordNeedUpper.encode(protocolBuffer, cc.passwordNeedUpper) 
    }
}
