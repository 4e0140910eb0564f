/*
 * Converts a TemporaryItemCC to and from the buffer as a Boolean flag followed by two Ints,
 * lifeTimeInSec and then remainingTimeInSec. encode writes the three values in the same order that
 * decode reads them, and that order is the wire layout. Swapping the two int lines in only one
 * method would make lifetime and remaining time trade places on the other side, with no error.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.temporary

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.temporary.TemporaryItemCC

class CodecTemporaryItemCC : ICodec {
    lateinit var codec_infinityLifetimeItem: ICodec

    override fun init(protocol: IProtocol) {
        codec_infinityLifetimeItem = protocol.getCodec(
                TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val res = TemporaryItemCC()
        res.infinityLifetimeItem = codec_infinityLifetimeItem.decode(protocolBuffer) as Boolean
        res.lifeTimeInSec = protocolBuffer.buffer.readInt()
        res.remainingTimeInSec = protocolBuffer.buffer.readInt()
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, model: Any?) {
        if (model == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        model as TemporaryItemCC

        codec_infinityLifetimeItem.encode(protocolBuffer, model.infinityLifetimeItem)
        protocolBuffer.buffer.writeInt(model.lifeTimeInSec)
        protocolBuffer.buffer.writeInt(model.remainingTimeInSec)
    }
}
