/*
 * Serializes a ContainerOpeningCC as a list of Int buttons followed by a Boolean flag. init builds
 * a list codec over an Int element codec, plus a Boolean codec. decode must read in the same order
 * that encode writes.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.container.ContainerOpeningCC

class CodecContainerOpeningCC : ICodec {
    lateinit var codec_buttons: ICodec /* java.util.List<kotlin.Int> */
    lateinit var codec_hasOpenAllButton: ICodec /* boolean */

    override fun init(protocol: IProtocol) {
        // The inner TypeCodecInfo describes each list element and the outer ListCodecInfo
        // describes the list itself, and both pass false.
        codec_buttons = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Int::class, false), false))
        codec_hasOpenAllButton = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
        optionalObject ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val containerOpeningCC = optionalObject as ContainerOpeningCC
        codec_buttons.encode(protocolBuffer, containerOpeningCC.buttons)
        codec_hasOpenAllButton.encode(protocolBuffer, containerOpeningCC.hasOpenAllButton)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        var containerOpeningCC = ContainerOpeningCC()
        // The cast to List<Int> is not checked at runtime, so a wrong element type would only show
        // up later, where the elements are used.
        containerOpeningCC.buttons = codec_buttons.decode(protocolBuffer) as List<Int>
        containerOpeningCC.hasOpenAllButton = codec_hasOpenAllButton.decode(protocolBuffer) as Boolean
        return containerOpeningCC;
    }
}
