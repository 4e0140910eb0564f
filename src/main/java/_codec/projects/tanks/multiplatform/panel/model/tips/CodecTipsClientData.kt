/*
 * Converts TipsClientData to and from a protocol buffer. init must run first, because it fetches
 * the string codec used for the tip. After that, decode and encode both walk the same fixed field
 * order: maxRank, minRank, tip.
 */
package _codec.projects.tanks.multiplatform.panel.model.tips

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.tips.TipsClientData

class CodecTipsClientData : ICodec {
    lateinit var codec_tip: ICodec

    override fun init(protocol: IProtocol) {
        codec_tip = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = TipsClientData()
        // The two ranks are raw ints with no tags, so this order must mirror encode exactly.
        // Swapping the reads would silently exchange maxRank and minRank.
        data.maxRank = protocolBuffer.buffer.readInt()
        data.minRank = protocolBuffer.buffer.readInt()
        data.tip = codec_tip.decode(protocolBuffer) as String
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val data = obj as TipsClientData
        protocolBuffer.buffer.writeInt(data.maxRank)
        protocolBuffer.buffer.writeInt(data.minRank)
        codec_tip.encode(protocolBuffer, data.tip)
    }
}
