/*
 * Converts a SocialNetworkEntranceParams to and from the protocol buffer as three fields in a
 * fixed order: authorizationUrl, enabled, then snId. decode and encode must keep this same order.
 * Each field's data directly follows the previous one's, so any mismatch shifts every later read.
 * init must run first to fill the three lateinit codecs.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.externalentrance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.SocialNetworkEntranceParams

class CodecSocialNetworkEntranceParams : ICodec {

    lateinit var codec_authorizationUrl : ICodec
    lateinit var codec_enabled : ICodec
    lateinit var codec_snId : ICodec

    override fun init(protocol: IProtocol) {
        // authorizationUrl and enabled get optional codecs and may be null, while snId gets a
        // required one.
        codec_authorizationUrl = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, true))
        codec_snId = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val codecInstance = SocialNetworkEntranceParams()
        // The reads follow the write order in encode; swapping any two would misread the fields
        // that come after them.
        codecInstance.authorizationUrl = codec_authorizationUrl.decode(protocolBuffer) as String?
        codecInstance.enabled = codec_enabled.decode(protocolBuffer) as Boolean?
        codecInstance.snId = codec_snId.decode(protocolBuffer) as String
        return codecInstance
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val codecInstance = obj as SocialNetworkEntranceParams
        // A null url or enabled value is passed on to its optional codec rather than rejected
        // here.
        codec_authorizationUrl.encode(protocolBuffer, codecInstance.authorizationUrl)
        codec_enabled.encode(protocolBuffer, codecInstance.enabled)
        codec_snId.encode(protocolBuffer, codecInstance.snId)
    }
}
