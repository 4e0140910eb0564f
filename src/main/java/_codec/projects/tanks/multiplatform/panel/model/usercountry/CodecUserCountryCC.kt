/*
 * Converts a UserCountryCC to and from a ProtocolBuffer as two non-null Strings, countryCode then
 * countryName. The codecs come from init, and decode and encode need them to be set first.
 */
package _codec.projects.tanks.multiplatform.panel.model.usercountry

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.usercountry.UserCountryCC

class CodecUserCountryCC : ICodec {
    lateinit var codec_countryCode: ICodec
    lateinit var codec_countryName: ICodec

    override fun init(protocol: IProtocol) {
        codec_countryCode = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_countryName = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = UserCountryCC()
        // Both fields are Strings, so a read order that differs from encode would not fail but
        // would silently swap code and name. A null from the codec fails the non-null cast.
        cc.countryCode = codec_countryCode.decode(protocolBuffer) as String
        cc.countryName = codec_countryName.decode(protocolBuffer) as String
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as UserCountryCC
        codec_countryCode.encode(protocolBuffer, cc.countryCode)
        codec_countryName.encode(protocolBuffer, cc.countryName)
    }
}
