/*
 * Converts a PremiumPackageCC to and from a ProtocolBuffer as a single raw int, durationInDays,
 * written straight to the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.premiumpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.premiumpackage.PremiumPackageCC

class CodecPremiumPackageCC : ICodec {

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val codecPremiumPackageCC: PremiumPackageCC = PremiumPackageCC()
        codecPremiumPackageCC.durationInDays = protocolBuffer.buffer.readInt()
        return codecPremiumPackageCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // A null object is rejected with an exception, and any other type fails the cast below.
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val codecPremiumPackageCC: PremiumPackageCC = `object` as PremiumPackageCC
        protocolBuffer.buffer.writeInt(codecPremiumPackageCC.durationInDays)
    }

    /**
     * No nested codecs are used, so init has nothing to fetch.
     */
    override fun init(protocol: IProtocol) {
    }
}
