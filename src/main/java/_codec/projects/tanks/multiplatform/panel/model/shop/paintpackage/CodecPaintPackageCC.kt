/*
 * Converts a PaintPackageCC to and from a ProtocolBuffer as three fields in a fixed order:
 * description, group, name. The two String fields go through codecs that init fetches from the
 * protocol. group is read and written directly as a raw int on the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.paintpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.paintpackage.PaintPackageCC

class CodecPaintPackageCC : ICodec {
    lateinit var codec_description: ICodec
    lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        // Requested with true, so description may be null, matching the String? cast in decode;
        // name is requested with false.
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val codecPaintPackageCC: PaintPackageCC = PaintPackageCC()
        codecPaintPackageCC.description = codec_description.decode(protocolBuffer) as String?
        codecPaintPackageCC.group = protocolBuffer.buffer.readInt()
        codecPaintPackageCC.name = codec_name.decode(protocolBuffer) as String
        return codecPaintPackageCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val codecPaintPackageCC: PaintPackageCC = `object` as PaintPackageCC
        codec_description.encode(protocolBuffer, codecPaintPackageCC.description)
        protocolBuffer.buffer.writeInt(codecPaintPackageCC.group)
        codec_name.encode(protocolBuffer, codecPaintPackageCC.name)
    }
}
