/*
 * Converts a PriceRangeCC to and from a ProtocolBuffer. The enabled flag goes through a Boolean
 * codec that init fetches from the protocol, and minimum is then read or written as a raw double
 * on the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.pricerange

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.pricerange.PriceRangeCC

class CodecPriceRangeCC : ICodec {
    lateinit var codec_enabled: ICodec

    /**
     * This must run before decode or encode, because codec_enabled is lateinit and reading it
     * unset throws.
     */
    override fun init(protocol: IProtocol) {
        codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = PriceRangeCC().apply {
            this.enabled = codec_enabled.decode(protocolBuffer) as Boolean
            this.minimum = protocolBuffer.buffer.readDouble()
        }
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj!! as PriceRangeCC
        // Fields are written in the same order decode reads them, so swapping them would misalign
        // every later read.
        codec_enabled.encode(protocolBuffer, cc.enabled)
        protocolBuffer.buffer.writeDouble(cc.minimum)
    }
}
