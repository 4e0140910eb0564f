/*
 * Abstract model that, while being constructed, creates its BattleLockingModelServer companion and
 * registers a codec for BattleLockingCC under a fixed model id, which then becomes id. invoke has
 * an empty body, so no method id reads anything from the incoming buffer.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.locking

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleLockingModelBase : Model<BattleLockingCC>() {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId:Long = 8109298281939714429L
	override var id:Long = 0

	/**
	 * The protocol and modelRegistry delegates are declared above this block, so they exist before
	 * initCodecs uses them; moving them below it would fail during construction.
	 */
	init{
		initCodecs()
		id = modelId

	}


	lateinit var server:BattleLockingModelServer

	fun initCodecs(){
		server = BattleLockingModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId,protocol.getCodec(TypeCodecInfo(BattleLockingCC::class, false) ))
	}




	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
	}
}
