/*
 * Reads and writes the asiasoft login data object, which holds three image resources and one
 * string, by handing each field to a sub-codec that the protocol supplies. init must run before
 * decode or encode, because the lateinit codec fields are only assigned there. Both directions use
 * the same field order: facebookIcon, googleIcon, initialUrl, playIdIcon. If that order changes on
 * one side only, every later field is read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.partners.impl.asiasoft

class CodecAsiasoftLoginCC : alternativa.protocol.ICodec
{

	lateinit var codec_facebookIcon : alternativa.protocol.ICodec

	lateinit var codec_googleIcon : alternativa.protocol.ICodec

	lateinit var codec_initialUrl : alternativa.protocol.ICodec

	lateinit var codec_playIdIcon : alternativa.protocol.ICodec

	// Asks the protocol for a codec by each field's declared type, so the three icon fields
	// request identical ImageResource codec info.
	override fun init(protocol : alternativa.protocol.IProtocol) {
		codec_facebookIcon = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.ImageResource::class, false))
		codec_googleIcon = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.ImageResource::class, false))
		codec_initialUrl = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(String::class, false))
		codec_playIdIcon = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.resources.types.ImageResource::class, false))
	}

	override fun decode(protocolBuffer : alternativa.protocol.ProtocolBuffer) : kotlin.Any {
		val cc : projects.tanks.multiplatform.partners.impl.asiasoft.AsiasoftLoginCC = projects.tanks.multiplatform.partners.impl.asiasoft.AsiasoftLoginCC()
		// Each cast checks the decoded value's type, so a mismatch throws ClassCastException
		// instead of storing a wrong object.
		cc.facebookIcon = codec_facebookIcon.decode(protocolBuffer) as alternativa.resources.types.ImageResource
		cc.googleIcon = codec_googleIcon.decode(protocolBuffer) as alternativa.resources.types.ImageResource
		cc.initialUrl = codec_initialUrl.decode(protocolBuffer) as String
		cc.playIdIcon = codec_playIdIcon.decode(protocolBuffer) as alternativa.resources.types.ImageResource
		return cc
	}

	override fun encode(protocolBuffer : alternativa.protocol.ProtocolBuffer, obj : kotlin.Any?) {
		// A null object makes encode throw before anything is written, so the buffer is left
		// untouched.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc : projects.tanks.multiplatform.partners.impl.asiasoft.AsiasoftLoginCC = obj as projects.tanks.multiplatform.partners.impl.asiasoft.AsiasoftLoginCC
		codec_facebookIcon.encode(protocolBuffer, cc.facebookIcon)
		codec_googleIcon.encode(protocolBuffer, cc.googleIcon)
		codec_initialUrl.encode(protocolBuffer, cc.initialUrl)
		codec_playIdIcon.encode(protocolBuffer, cc.playIdIcon)
	}
}
