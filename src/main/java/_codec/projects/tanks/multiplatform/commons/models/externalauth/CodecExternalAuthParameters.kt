/*
 * Converts ExternalAuthParameters to and from the protocol buffer by handing its one parameters
 * map to a String-to-String map codec fetched from the protocol. init must run before either
 * direction, since both go through that codec. Decode builds a fresh object and fills its map;
 * encode rejects null and writes the map back.
 */
package _codec.projects.tanks.multiplatform.commons.models.externalauth

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.models.externalauth.ExternalAuthParameters

class CodecExternalAuthParameters() : ICodec {

    /**
     * Set only by init; reading it before init has run throws
     * UninitializedPropertyAccessException, so any decode or encode call would fail.
     */
    lateinit var codec_parameters: ICodec

    override fun init(protocol: IProtocol) {
        codec_parameters = protocol.getCodec(MapCodecInfo(TypeCodecInfo(String::class, false), TypeCodecInfo(String::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val unmodifiableResult = ExternalAuthParameters()
        unmodifiableResult.parameters = codec_parameters.decode(protocolBuffer) as kotlin.collections.Map<kotlin.String, kotlin.String>
        return unmodifiableResult
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val unmodifiableObject = `object` as ExternalAuthParameters
        codec_parameters.encode(protocolBuffer, unmodifiableObject.parameters)
    }

}
