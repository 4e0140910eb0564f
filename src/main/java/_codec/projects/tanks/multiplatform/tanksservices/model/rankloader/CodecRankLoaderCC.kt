/*
 * Wraps a RankLoaderCC whose only field is ranks, a list of RankInfo. init asks the protocol for a
 * list codec built from a non-optional RankInfo element type inside a non-optional list, so the
 * element layout is left to the codec the protocol supplies.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.rankloader

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderCC

class CodecRankLoaderCC : ICodec {
    lateinit var codec_ranks: ICodec

    override fun init(protocol: IProtocol) {
        codec_ranks = protocol.getCodec(ListCodecInfo(TypeCodecInfo(RankInfo::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = RankLoaderCC()
        // The cast to List<RankInfo> is unchecked; Kotlin cannot verify the element type at
        // runtime, so a mismatched element would surface only when it is used.
        cc.ranks = codec_ranks.decode(protocolBuffer) as List<RankInfo>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as RankLoaderCC
        codec_ranks.encode(protocolBuffer, cc.ranks)
    }
}
