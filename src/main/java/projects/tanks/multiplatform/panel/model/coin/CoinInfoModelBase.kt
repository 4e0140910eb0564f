/*
 * Routes incoming method calls by numeric id to an abstract changeBy handler that subclasses
 * implement. Construction runs initCodecs, which creates the server wrapper and registers a
 * CoinInfoCC codec under modelId, and then copies modelId into id.
 */
package projects.tanks.multiplatform.panel.model.coin

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CoinInfoModelBase : Model<CoinInfoCC>() {
	override var id: Long = 0
	lateinit var server: CoinInfoModelServer
	var modelId = 1987602940683756146L
	val _changeById: Long = 6761797949292995210L
	private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private val protocol by ServiceDelegate(IProtocol::class, null)
	override fun invoke(
		methodId: Long,
		protocolBuffer: ProtocolBuffer
	) {
		when(methodId) {
			_changeById -> {
				// The delta is read straight from the raw buffer as a signed int, with no codec,
				// so it can be negative.
				val delta = protocolBuffer.buffer.readInt()
				changeBy(delta)
			}
		}
	}
	
	fun initCodecs() {
		server = CoinInfoModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CoinInfoCC::class, false)))
	}
	
	abstract fun changeBy(delta: Int)
	
	init {
		initCodecs()
		id = modelId
	}
}
