/*
 * Client-side model that takes three incoming method calls, decodes each argument from the
 * protocol buffer and passes it to an abstract handler that a subclass implements. Construction
 * builds the codecs and the server object, then copies modelId into currentId. The id property
 * reads and writes currentId. invoke compares the incoming method id with the three method ids and
 * decodes the argument with the matching codec.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.battle

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleNotifierModelBase() : Model<Unit>() {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	lateinit var _leaveBattle_userIdCodec : ICodec
	lateinit var _leaveGroup_userIdCodec : ICodec
	lateinit var _setBattle_usersCodec : ICodec

	lateinit var server : BattleNotifierModelServer

	var modelId = 3885077615914307071
	val _leaveBattleId = 8490788377017654021
	val _leaveGroupId = 2654121441022489124
	val _setBattleId = 2294614206699594086
	private var currentId : Long = 0

	/**
	 * The codecs must exist before invoke can decode. currentId copies modelId only here, so a
	 * later change to modelId does not change id.
	 */
	init {
		initCodecs()
		currentId = modelId
	}

	fun initCodecs() {
		server = BattleNotifierModelServer(this)

		_leaveBattle_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_leaveGroup_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
		_setBattle_usersCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleNotifierData::class, false), false))
	}

	/**
	 * A method id that matches none of the three falls through the when, and the buffer is not
	 * read.
	 */
	override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
		when (methodId) {
			_leaveBattleId -> leaveBattle(_leaveBattle_userIdCodec.decode(protocolBuffer) as Long)
			_leaveGroupId -> leaveGroup(_leaveGroup_userIdCodec.decode(protocolBuffer) as Long)
			_setBattleId -> setBattle(_setBattle_usersCodec.decode(protocolBuffer) as List<BattleNotifierData>)
		}
	}

	override var id: Long
	    get() {
		return currentId
	}
	    set(id) {
		currentId = id
	}


	abstract fun leaveBattle(userId : Long)

	abstract fun leaveGroup(userId : Long)

	abstract fun setBattle(users : List<BattleNotifierData>)

}
