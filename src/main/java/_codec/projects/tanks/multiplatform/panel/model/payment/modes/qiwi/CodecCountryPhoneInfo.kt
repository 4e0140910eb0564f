/*
 * Serializes a CountryPhoneInfo as an int code, then a name through a String codec from the
 * protocol, then an int phoneLength. Both directions keep that fixed order, and init must be
 * called first to fill codec_name.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.qiwi

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.qiwi.CountryPhoneInfo

class CodecCountryPhoneInfo : ICodec {
    lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val info = CountryPhoneInfo().apply {
            this.code = protocolBuffer.buffer.readInt()
            this.name = codec_name.decode(protocolBuffer) as String
            this.phoneLength = protocolBuffer.buffer.readInt()
        }
        return info
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object raises an exception instead of being written, so optional values have to
        // be handled outside this codec.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val info = obj as CountryPhoneInfo
        protocolBuffer.buffer.writeInt(info.code)
        codec_name.encode(protocolBuffer, info.name)
        protocolBuffer.buffer.writeInt(info.phoneLength)
    }
}
