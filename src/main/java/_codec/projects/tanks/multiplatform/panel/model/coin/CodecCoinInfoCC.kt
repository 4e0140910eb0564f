/*
 * Reads and writes a CoinInfoCC as a single raw int for coins, so init has nothing to fetch.
 */
package _codec.projects.tanks.multiplatform.panel.model.coin

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.coin.CoinInfoCC

class CodecCoinInfoCC : ICodec {
	
    override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = CoinInfoCC()
		res.coins = protocolBuffer.buffer.readInt() 
		return res
 	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// A null value throws; any other type fails at the cast to CoinInfoCC.
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val _value = value as CoinInfoCC
		protocolBuffer.buffer.writeInt(_value.coins)
	}

}
