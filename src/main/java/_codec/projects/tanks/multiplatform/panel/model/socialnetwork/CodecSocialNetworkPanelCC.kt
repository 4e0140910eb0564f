/*
 * Converts a SocialNetworkPanelCC to and from the buffer as a boolean passwordCreated followed by
 * a list of SocialNetworkPanelParams. init fetches both codecs from the protocol, and each list
 * element goes through whatever codec the protocol returns for SocialNetworkPanelParams. decode
 * and encode must keep the boolean-then-list order.
 */
package _codec.projects.tanks.multiplatform.panel.model.socialnetwork

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelCC
import projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelParams

class CodecSocialNetworkPanelCC : ICodec {
	lateinit var codec_passwordCreated: ICodec
	lateinit var codec_socialNetworkParams: ICodec

	override fun init(protocol: IProtocol) {
		codec_passwordCreated = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_socialNetworkParams = protocol.getCodec(ListCodecInfo(TypeCodecInfo(SocialNetworkPanelParams::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = SocialNetworkPanelCC()
		obj.passwordCreated = codec_passwordCreated.decode(protocolBuffer) as Boolean
		obj.socialNetworkParams = codec_socialNetworkParams.decode(protocolBuffer) as List<SocialNetworkPanelParams>
		return obj
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null panel fails with an exception instead of writing anything to the buffer.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val castedObj = obj as SocialNetworkPanelCC
		codec_passwordCreated.encode(protocolBuffer, castedObj.passwordCreated)
		codec_socialNetworkParams.encode(protocolBuffer, castedObj.socialNetworkParams)
	}
}
