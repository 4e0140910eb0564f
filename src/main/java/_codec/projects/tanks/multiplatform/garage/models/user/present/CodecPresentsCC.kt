/*
 * Converts a PresentsCC to and from a ProtocolBuffer as a single list of PresentItem values. The
 * list codec comes from the protocol in init. Its element codec is whatever the protocol registers
 * for PresentItem, so each element's layout is decided there and not in this class.
 */
package _codec.projects.tanks.multiplatform.garage.models.user.present

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.user.present.PresentItem
import projects.tanks.multiplatform.garage.models.user.present.PresentsCC

public class CodecPresentsCC() : ICodec {
    lateinit var codec_presents: ICodec

    override fun init(protocol: IProtocol) {
        codec_presents = protocol.getCodec(ListCodecInfo(TypeCodecInfo(PresentItem::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _res = PresentsCC().apply {
            // The cast is unchecked, so only the List type is checked at runtime, and a wrong
            // element type would surface later, where the element is read.
            this.presents = codec_presents.decode(protocolBuffer) as List<PresentItem>
        }
        return _res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws before anything is written, so the buffer is left unchanged.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val value = obj as PresentsCC
        codec_presents.encode(protocolBuffer, value.presents)
    }
}
