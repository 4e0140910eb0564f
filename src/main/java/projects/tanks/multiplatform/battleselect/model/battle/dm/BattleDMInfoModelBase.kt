/*
 * Turns incoming server calls for a battle info model into calls on abstract handlers that a
 * subclass implements. Construction runs initCodecs, which creates the server object, registers a
 * BattleDMInfoCC codec for modelId with the model registry, and caches the BattleInfoUser codec.
 * After that, invoke matches each incoming method id, reads that method's arguments from the
 * buffer, and passes them to the handler.
 */
package projects.tanks.multiplatform.battleselect.model.battle.dm

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser

abstract class BattleDMInfoModelBase() : Model<BattleDMInfoCC>() {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	lateinit var _addUser_infoUserCodec : ICodec
	lateinit var server : BattleDMInfoModelServer
	var modelId: Long = 994751080759166914
	val _addUserId: Long = 5500506947295869799
	val _removeUserId: Long = 3174409532068648254
	val _updateUserScoreId: Long = 6635862338174306891

	override var id : Long = 0

	/**
	 * This init block comes after the modelId initializer, so modelId is already assigned when
	 * initCodecs registers it.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = BattleDMInfoModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId,
				protocol.getCodec(TypeCodecInfo(BattleDMInfoCC::class, false)))
		_addUser_infoUserCodec = protocol.getCodec(TypeCodecInfo(BattleInfoUser::class, false))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if(methodId == _addUserId) {
			addUser(_addUser_infoUserCodec.decode(protocolBuffer) as BattleInfoUser)
			return
		}
		if(methodId == _removeUserId) {
			removeUser(protocolBuffer.buffer.readLong())
			return
		}
		if(methodId == _updateUserScoreId) {
			// Arguments are read in this order: the user id as a long, then kills as an int. An
			// unknown method id is ignored.
			updateUserScore(protocolBuffer.buffer.readLong(), protocolBuffer.buffer.readInt())
			return
		}
	}

	abstract fun addUser(infoUser: BattleInfoUser)

	abstract fun removeUser(userId: Long)

	abstract fun updateUserScore(userId: Long, kills: Int)
}
