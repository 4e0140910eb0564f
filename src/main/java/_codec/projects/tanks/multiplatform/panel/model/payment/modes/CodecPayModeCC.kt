/*
 * Converts PayModeCC between object and ProtocolBuffer form as five fields in a fixed order:
 * optional manual description, description, optional image, name, then order. Four fields go
 * through sub-codecs that init looks up from the protocol, while order is a raw int on the
 * underlying buffer. decode and encode walk the fields in the same sequence, so reordering one
 * method alone corrupts every later field.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.payment.modes.PayModeCC

class CodecPayModeCC : ICodec {
    lateinit var codec_customManualDescription: ICodec
    lateinit var codec_description: ICodec
    lateinit var codec_image: ICodec
    lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        // The true flag here and for image matches the nullable casts in decode, so those two
        // fields may be null.
        codec_customManualDescription = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = PayModeCC()
        res.customManualDescription = (codec_customManualDescription.decode(protocolBuffer) as String?)
        res.description = codec_description.decode(protocolBuffer) as String
        res.image = (codec_image.decode(protocolBuffer) as ImageResource?)
        res.name = codec_name.decode(protocolBuffer) as String
        // Read without a sub-codec, so it must stay last both here and in encode.
        res.order = protocolBuffer.buffer.readInt()
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val newValue = obj as PayModeCC

        codec_customManualDescription.encode(protocolBuffer, newValue.customManualDescription)
        codec_description.encode(protocolBuffer, newValue.description)
        codec_image.encode(protocolBuffer, newValue.image)
        codec_name.encode(protocolBuffer, newValue.name)
        protocolBuffer.buffer.writeInt(newValue.order)
    }
}
