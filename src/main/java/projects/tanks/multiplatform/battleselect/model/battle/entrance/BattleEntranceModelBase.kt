/*
 * Turns three server calls about entering a battle into calls on abstract handlers, matching each
 * incoming method id. The constructor data type is Unit, so initCodecs registers no constructor
 * codec. It only builds the BattleEntranceModelServer used to send requests.
 */
package projects.tanks.multiplatform.battleselect.model.battle.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class BattleEntranceModelBase() : Model<Unit>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	lateinit var server : BattleEntranceModelServer
	var modelId: Long = 532750833650130316
	val _enterToBattleFailedId: Long = 6130398608824800551
	val _equipmentNotMatchConstraintsId: Long = 8466121840412813207
	val _fightFailedServerIsHaltingId: Long = 6292253993629897880

	override var id : Long = 0

	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = BattleEntranceModelServer(this)
	}

	/**
	 * The buffer is never read because none of these calls carries arguments. Unmatched ids have
	 * no effect.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if(methodId == _enterToBattleFailedId) {
			enterToBattleFailed()
			return
		}
		if(methodId == _equipmentNotMatchConstraintsId) {
			equipmentNotMatchConstraints()
			return
		}
		if(methodId == _fightFailedServerIsHaltingId) {
			fightFailedServerIsHalting()
			return
		}
	}

	abstract fun enterToBattleFailed()

	abstract fun equipmentNotMatchConstraints()

	abstract fun fightFailedServerIsHalting()
}
