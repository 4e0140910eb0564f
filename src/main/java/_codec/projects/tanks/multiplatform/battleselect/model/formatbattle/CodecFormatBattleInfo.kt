/*
 * Reads and writes a FormatBattleInfo as three strings followed by two lists of BattleOption enum
 * values, each through a codec that init fetches from the protocol. init must be called first.
 * decode then fills a fresh object in the order description, formatId, name, optionsDefaults,
 * optionsToShow, and encode writes the fields in that same order, so each method can read what the
 * other wrote.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.formatbattle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.formatbattle.FormatBattleInfo
import projects.tanks.multiplatform.battleservice.model.createparams.BattleOption

class CodecFormatBattleInfo : ICodec {
    lateinit var codec_description: ICodec
    lateinit var codec_formatId: ICodec
    lateinit var codec_name: ICodec
    lateinit var codec_optionsDefaults: ICodec
    lateinit var codec_optionsToShow: ICodec

    override fun init(protocol: IProtocol) {
        // The three string fields share one descriptor, so their codecs are interchangeable, and
        // only their position in the stream tells description, formatId and name apart.
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_formatId = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        // The list elements use EnumCodecInfo rather than TypeCodecInfo, so the options are coded
        // as BattleOption enum values.
        codec_optionsDefaults = protocol.getCodec(ListCodecInfo(EnumCodecInfo(BattleOption::class, false) , false))
        codec_optionsToShow = protocol.getCodec(ListCodecInfo(EnumCodecInfo(BattleOption::class, false) , false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val info = FormatBattleInfo()
        info.description = codec_description.decode(protocolBuffer) as String
        info.formatId = codec_formatId.decode(protocolBuffer) as String
        info.name = codec_name.decode(protocolBuffer) as String
        // The List casts are unchecked because element types are erased, so an element of the
        // wrong type surfaces only when that element is used.
        info.optionsDefaults = codec_optionsDefaults.decode(protocolBuffer) as List<BattleOption>
        info.optionsToShow = codec_optionsToShow.decode(protocolBuffer) as List<BattleOption>
        return info
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val info = obj as FormatBattleInfo
        codec_description.encode(protocolBuffer, info.description)
        codec_formatId.encode(protocolBuffer, info.formatId)
        codec_name.encode(protocolBuffer, info.name)
        codec_optionsDefaults.encode(protocolBuffer, info.optionsDefaults)
        codec_optionsToShow.encode(protocolBuffer, info.optionsToShow)
    }
}
