/*
 * Serializes a RankInfo as its index int followed by its name, which goes through a String codec
 * looked up in init. Both methods use the same layout, index first and name second, and init must
 * run first because codec_name is lateinit.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.rankloader

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankInfo

class CodecRankInfo : ICodec {
    lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val info = RankInfo()
        // The index is read before the name, the reverse of the notifier codecs where the string
        // leads, so decode and encode must keep this order.
        info.index = protocolBuffer.buffer.readInt()
        info.name = codec_name.decode(protocolBuffer) as String
        return info
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val info = obj as RankInfo
        protocolBuffer.buffer.writeInt(info.index)
        codec_name.encode(protocolBuffer, info.name)
    }
}
