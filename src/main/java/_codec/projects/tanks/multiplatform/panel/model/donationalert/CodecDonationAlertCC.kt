/*
 * Serializes a DonationAlertCC as three fields in a fixed order: the image with email, then the
 * image without email, then the message string. decode reads them in exactly the order that encode
 * writes them. If one side is reordered without the other, every later field in the buffer is
 * misaligned. All three codecs are fetched in init, which must run first.
 */
package _codec.projects.tanks.multiplatform.panel.model.donationalert

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.LocalizedImageResource
import projects.tanks.multiplatform.panel.model.donationalert.DonationAlertCC

public class CodecDonationAlertCC: ICodec {
	
	lateinit var codec_imageWithEmail: ICodec
	lateinit var codec_imageWithoutEmail: ICodec
	lateinit var codec_message: ICodec

	
	override fun init(protocol: IProtocol) {

		codec_imageWithEmail = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, false))
		codec_imageWithoutEmail = protocol.getCodec(TypeCodecInfo(LocalizedImageResource::class, false))
		codec_message = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {

		var cc = DonationAlertCC()
		cc.imageWithEmail = codec_imageWithEmail.decode(protocolBuffer) as LocalizedImageResource
		cc.imageWithoutEmail = codec_imageWithoutEmail.decode(protocolBuffer) as LocalizedImageResource
		// The message is cast to non-null String, which matches the false flag used when its codec
		// was requested.
		cc.message = codec_message.decode(protocolBuffer) as String
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {

		// A null object cannot be encoded here, and the throw happens before anything is written,
		// so the buffer is left untouched.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		var cc = obj as DonationAlertCC
		codec_imageWithEmail.encode(protocolBuffer, cc.imageWithEmail)
		codec_imageWithoutEmail.encode(protocolBuffer, cc.imageWithoutEmail)
		codec_message.encode(protocolBuffer, cc.message)
	}

}
