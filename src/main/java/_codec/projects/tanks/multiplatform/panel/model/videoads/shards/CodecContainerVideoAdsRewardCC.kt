/*
 * Converts a ContainerVideoAdsRewardCC to and from a ProtocolBuffer as a nullable Long, a raw
 * 32-bit int and a list of GoodsInfoData, in that order. init must run first, because decode and
 * encode both use the lateinit codec fields.
 */
package _codec.projects.tanks.multiplatform.panel.model.videoads.shards

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.videoads.shards.ContainerVideoAdsRewardCC

public class CodecContainerVideoAdsRewardCC : ICodec {
    lateinit var codec_availableThrough : ICodec

    lateinit var codec_rewards : ICodec

    override public fun init(protocol: IProtocol) {
        // The flag is true here, and decode casts the result to Long?, so availableThrough may be
        // null on the wire.
        this.codec_availableThrough = protocol.getCodec(TypeCodecInfo(Long::class, true))
        this.codec_rewards = protocol.getCodec(ListCodecInfo(TypeCodecInfo(GoodsInfoData::class, false), false))
    }

    override public fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = ContainerVideoAdsRewardCC()
        // Fields are read in the same order encode writes them, with the int read straight from
        // the buffer between the two codecs; reordering either side misaligns every later field.
        result.availableThrough = this.codec_availableThrough.decode(protocolBuffer) as Long?
        result.minRewardAvailablePeriodSecond = protocolBuffer.buffer.readInt()
        result.rewards = this.codec_rewards.decode(protocolBuffer) as List<GoodsInfoData>
        return result
    }

    override public fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            // A null root object is never written; it fails here.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        val `object` = `object` as ContainerVideoAdsRewardCC
        this.codec_availableThrough.encode(protocolBuffer, `object`.availableThrough)
        protocolBuffer.buffer.writeInt(`object`.minRewardAvailablePeriodSecond)
        this.codec_rewards.encode(protocolBuffer, `object`.rewards)
    }

}
