/*
 * Converts an ExternalEntranceCC to and from the protocol buffer. Its one field, a list of social
 * network parameters, goes through a list codec that the protocol builds from the element type.
 * init must run before decode or encode to fill that lateinit codec.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.externalentrance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.ExternalEntranceCC
import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.SocialNetworkEntranceParams

class CodecExternalEntranceCC : ICodec {

    lateinit var codec_socialNetworkParams : ICodec

    override fun init(protocol: IProtocol) {
        // Both the list and its element type are marked non-optional, so neither a null list nor
        // null entries are declared as valid on the wire.
        codec_socialNetworkParams = protocol.getCodec(ListCodecInfo(TypeCodecInfo(SocialNetworkEntranceParams::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val codecInstance = ExternalEntranceCC()
        // The cast to List<SocialNetworkEntranceParams> is unchecked at runtime, so the element
        // types depend on what the list codec returns.
        codecInstance.socialNetworkParams = codec_socialNetworkParams.decode(protocolBuffer) as List<SocialNetworkEntranceParams>
        return codecInstance
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected before the list codec writes anything.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val codecInstance = obj as ExternalEntranceCC
        codec_socialNetworkParams.encode(protocolBuffer, codecInstance.socialNetworkParams)
    }
}
