/*
 * Reads and writes a ShowcaseReloadCC as two raw ints, nextReloadCoinPrice then
 * timeUntilFreeReloadMs, directly on the underlying buffer, so init has nothing to look up.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.showcase

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.payment.modes.showcase.ShowcaseReloadCC

class CodecShowcaseReloadCC : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ShowcaseReloadCC().apply {
            this.nextReloadCoinPrice = protocolBuffer.buffer.readInt()
            // timeUntilFreeReloadMs travels as a 32-bit int, so the millisecond count must fit
            // Int's range: at most 2147483647 ms, about 24.8 days.
            this.timeUntilFreeReloadMs = protocolBuffer.buffer.readInt()
        }
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ShowcaseReloadCC
        protocolBuffer.buffer.writeInt(cc.nextReloadCoinPrice)
        protocolBuffer.buffer.writeInt(cc.timeUntilFreeReloadMs)
    }
}
