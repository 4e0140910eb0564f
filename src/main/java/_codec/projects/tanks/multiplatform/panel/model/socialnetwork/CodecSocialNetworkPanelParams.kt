/*
 * Converts one SocialNetworkPanelParams entry to and from the buffer as authorizationUrl, enabled,
 * linkExists and snId, in that order, each through a codec that init looks up by type. The field
 * order must stay identical in decode and encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.socialnetwork

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelParams

class CodecSocialNetworkPanelParams : ICodec {
	lateinit var codec_authorizationUrl: ICodec
	lateinit var codec_enabled: ICodec
	lateinit var codec_linkExists: ICodec
	lateinit var codec_snId: ICodec

	override fun init(protocol: IProtocol) {
		// authorizationUrl and enabled are requested with the true flag and decoded as nullable
		// String? and Boolean?, while linkExists and snId use false and are cast as non-null.
		codec_authorizationUrl = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, true))
		codec_linkExists = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_snId = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = SocialNetworkPanelParams()
		obj.authorizationUrl = codec_authorizationUrl.decode(protocolBuffer) as String?
		obj.enabled = codec_enabled.decode(protocolBuffer) as Boolean?
		obj.linkExists = codec_linkExists.decode(protocolBuffer) as Boolean
		obj.snId = codec_snId.decode(protocolBuffer) as String
		return obj
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null input is rejected before any field is written.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val castedObj = obj as SocialNetworkPanelParams
		codec_authorizationUrl.encode(protocolBuffer, castedObj.authorizationUrl)
		codec_enabled.encode(protocolBuffer, castedObj.enabled)
		codec_linkExists.encode(protocolBuffer, castedObj.linkExists)
		codec_snId.encode(protocolBuffer, castedObj.snId)
	}
}
