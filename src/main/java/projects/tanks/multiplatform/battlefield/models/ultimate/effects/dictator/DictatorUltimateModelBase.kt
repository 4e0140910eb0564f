/*
 * Client-side base for the dictator ultimate model. At construction it creates its server proxy,
 * registers a constructor codec for DictatorUltimateCC under modelId, and builds a codec for a
 * list of game objects. Incoming calls go through invoke, which matches the method id, decodes the
 * arguments and passes them to the subclass's showUltimateUsed.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class DictatorUltimateModelBase: Model<DictatorUltimateCC>() {

	private val protocol: IProtocol by ServiceDelegate() 

	private val modelRegistry: ModelRegistry by ServiceDelegate() 

	lateinit var _showUltimateUsed_tanksInspiredCodec: ICodec

	lateinit var server: DictatorUltimateModelServer

	open var modelId: Long = 6590506277285284269L

	val _showUltimateUsedId: Long = 2102265333102715443L

	override var id: Long = 0L

	init{
		initCodecs()

		// id is copied from modelId once, after the codecs are set up, so later changes to modelId
		// do not change id.
		id = modelId
	}
			
	fun initCodecs() {
		server = DictatorUltimateModelServer(this)
			
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DictatorUltimateCC::class, false)))
						
		_showUltimateUsed_tanksInspiredCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
	}
	
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Any method id other than _showUltimateUsedId is ignored without error. For that one id,
		// the buffer is decoded as a list of IGameObject before the abstract handler runs.
		when (methodId) {
			_showUltimateUsedId -> {
				val tanksInspired: List<IGameObject> = _showUltimateUsed_tanksInspiredCodec.decode(protocolBuffer) as List<IGameObject>
				showUltimateUsed(tanksInspired)
			}
		}
	}

	/** Methods */
	abstract fun showUltimateUsed(tanksInspired: List<IGameObject>): Unit

}
