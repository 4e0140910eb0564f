/*
 * Converts a VideoAdsItemUpgradeCC to and from the protocol buffer as two raw ints,
 * cooldownTimeInSec then timeToReduceUpdateInMin. Decode and encode must keep the same field
 * order, and init does nothing because no nested codecs are needed.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.videoads

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.videoads.VideoAdsItemUpgradeCC

class CodecVideoAdsItemUpgradeCC() : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = VideoAdsItemUpgradeCC()
        cc.cooldownTimeInSec = protocolBuffer.buffer.readInt()
        cc.timeToReduceUpdateInMin = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws here and is not written, so nothing reaches the buffer for it.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc: VideoAdsItemUpgradeCC = obj as VideoAdsItemUpgradeCC
        protocolBuffer.buffer.writeInt(cc.cooldownTimeInSec)
        protocolBuffer.buffer.writeInt(cc.timeToReduceUpdateInMin)
    }

    override fun init(protocol: IProtocol) {
    }
}
