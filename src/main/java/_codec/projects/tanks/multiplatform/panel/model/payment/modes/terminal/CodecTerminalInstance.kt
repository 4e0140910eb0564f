/*
 * Serializes a TerminalInstance as an image followed by a url, each through its own codec looked
 * up from the protocol in init. decode reads and encode writes in that same order, which keeps the
 * two in step.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.terminal

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalInstance

class CodecTerminalInstance : ICodec {
    lateinit var codec_image: ICodec

    lateinit var codec_url: ICodec

    /**
     * Both codecs must be set here before any decode or encode call, because the lateinit fields
     * throw if they are read unset.
     */
    override fun init(protocol: IProtocol) {
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_url = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val instance = TerminalInstance().apply {
            this.image = codec_image.decode(protocolBuffer) as ImageResource
            this.url = codec_url.decode(protocolBuffer) as String
        }
        return instance
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val instance = obj as TerminalInstance
        codec_image.encode(protocolBuffer, instance.image)
        codec_url.encode(protocolBuffer, instance.url)
    }
}
