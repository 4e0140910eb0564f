/*
 * Wraps the list of FormatBattleInfo entries in FormatBattleOptionsCC for the wire. init fetches a
 * list codec for that element type, and decode and encode hand the single formats field to it, so
 * the stream holds nothing but that one list. init must be called before the other two methods.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.formatbattle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.formatbattle.FormatBattleInfo
import projects.tanks.multiplatform.battleselect.model.formatbattle.FormatBattleOptionsCC

class CodecFormatBattleOptionsCC : ICodec {
    lateinit var codec_formats: ICodec

    override fun init(protocol: IProtocol) {
        codec_formats = protocol.getCodec(ListCodecInfo(TypeCodecInfo(FormatBattleInfo::class, false) , false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = FormatBattleOptionsCC()
        cc.formats = codec_formats.decode(protocolBuffer) as List<FormatBattleInfo>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is refused with an exception, and a non-null value of another type fails the cast
        // below.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as FormatBattleOptionsCC
        codec_formats.encode(protocolBuffer, cc.formats)
    }
}
