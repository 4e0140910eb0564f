/*
 * Reads and writes a CoinPackageCC as one raw int, its amount, directly on the underlying buffer,
 * so init has no sub-codecs to set up.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.coin.coinpackage

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.coin.coinpackage.CoinPackageCC

class CodecCoinPackageCC : ICodec {
		

	override fun init(protocol: IProtocol) {
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val coinPackageCC = CoinPackageCC() 
		coinPackageCC.amount = protocolBuffer.buffer.readInt()
		return coinPackageCC
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// This codec writes no null marker, so a null object cannot be encoded here and is
		// rejected.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val coinPackageCC = obj as CoinPackageCC
		protocolBuffer.buffer.writeInt(coinPackageCC.amount)
	}
	
}
