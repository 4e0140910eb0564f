/*
 * Decodes incoming server calls for the battle statistics model and hands each one to an abstract
 * handler that a subclass implements. Construction sets id to modelId and runs initCodecs. That
 * creates the server object, registers a StatisticsModelCC constructor codec under modelId with
 * the model registry, and caches one protocol codec per non-primitive argument. invoke then
 * matches a method id against the fixed id fields, reads that call's arguments from the buffer in
 * wire order and passes them to the handler.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("FoldInitializerAndIfToElvis", "RemoveRedundantQualifierName", "UNUSED_VARIABLE", "unused")
abstract class StatisticsModelBase : alternativa.client.model.impl.Model<StatisticsModelCC>() {
	override var id: Long = 0
	/**
	 * Each of these ids is compared with methodId in invoke. An id that matches none of them falls
	 * through the when without an else branch, so nothing is read and no handler runs.
	 */
	val _fundChangeId: Long = 8708619517129991571L
	val _onRankChangedId: Long = 3412731366525601521L
	val _resetBattleNameId: Long = 7251316292223001978L
	val _roundFinishId: Long = 6743639250009365289L
	val _roundStartId: Long = 8708307156621030644L
	val _roundStopId: Long = 5636419478064741352L
	val _setBattleNameId: Long = 6361743146717496013L
	val _statusProbablyCheaterChangedId: Long = 3628916506766819105L
	/**
	 * Serves both as the model id assigned in init and as the key for the constructor codec
	 * registration in initCodecs.
	 */
	private var modelId: Long = 2085529474881905981L

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	/**
	 * These codecs are assigned only in initCodecs. If invoke decoded with one before that ran,
	 * Kotlin would throw UninitializedPropertyAccessException.
	 */
	private lateinit var _onRankChanged_forceUpRankForNewbiesCodec: alternativa.protocol.ICodec
	private lateinit var _onRankChanged_newRankCodec: alternativa.protocol.ICodec
	private lateinit var _roundFinish_rewardCodec: alternativa.protocol.ICodec
	private lateinit var _roundFinish_showResultTableCodec: alternativa.protocol.ICodec
	private lateinit var _roundStart_valuableRoundCodec: alternativa.protocol.ICodec
	private lateinit var _setBattleName_nameCodec: alternativa.protocol.ICodec
	private lateinit var _statusProbablyCheaterChanged_suspiciousByIpCodec: alternativa.protocol.ICodec
	private lateinit var _statusProbablyCheaterChanged_suspiciousCodec: alternativa.protocol.ICodec
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	/**
	 * Created in initCodecs with this model passed in, so it is reassigned whenever initCodecs
	 * runs again.
	 */
	lateinit var server: StatisticsModelServer

	/**
	 * The handlers below are called only from invoke, after their arguments have been decoded.
	 */
	abstract fun fundChange(fund: Int): Unit

	abstract fun onRankChanged(userId: Long, newRank: Byte, forceUpRankForNewbies: Boolean): Unit

	abstract fun resetBattleName(): Unit

	abstract fun roundFinish(showResultTable: Boolean, reward: List<UserReward>, timeToRestart: Int): Unit

	abstract fun roundStart(timeLimitInSec: Int, valuableRound: Boolean): Unit

	abstract fun roundStop(): Unit

	abstract fun setBattleName(name: String): Unit

	abstract fun statusProbablyCheaterChanged(userId: Long, suspicious: Boolean, suspiciousByIp: Boolean): Unit

	/**
	 * Must run before invoke. The constructor codec is passed to the registry and not kept here.
	 * Boolean arguments each get a separate lookup, one per field.
	 */
	fun initCodecs(): Unit {
		server = StatisticsModelServer(this)
		var codec: TypeCodecInfo = alternativa.protocol.info.TypeCodecInfo(StatisticsModelCC::class, false)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(codec))
		_onRankChanged_newRankCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Byte::class, false))
		_onRankChanged_forceUpRankForNewbiesCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Boolean::class, false))
		_roundFinish_showResultTableCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Boolean::class, false))
		// The list codec is built around an element codec for UserReward, so the reward list is
		// decoded element by element.
		var listCodecInfo: alternativa.protocol.info.ListCodecInfo = alternativa.protocol.info.ListCodecInfo(alternativa.protocol.info.TypeCodecInfo(UserReward::class, false), false)
		_roundFinish_rewardCodec = protocol.getCodec(listCodecInfo)
		_roundStart_valuableRoundCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Boolean::class, false))
		_setBattleName_nameCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(String::class, false))
		_statusProbablyCheaterChanged_suspiciousCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Boolean::class, false))
		_statusProbablyCheaterChanged_suspiciousByIpCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Boolean::class, false))
	}

	/**
	 * Reads must follow the wire order of each call. For example, roundFinish reads a Boolean,
	 * then the reward list, then a raw Int. Swapping any two reads would misalign every value
	 * after them.
	 */
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
		when (methodId) {
			_fundChangeId -> {
				// Int and Long arguments are read straight from the underlying buffer rather than
				// through a codec.
				val fund: Int = protocolBuffer.buffer.readInt()
				fundChange(fund)
			}
			_onRankChangedId -> {
				val userId: Long = protocolBuffer.buffer.readLong()
				// The cast throws ClassCastException if the codec yields a value of another type.
				val newRank: Byte = _onRankChanged_newRankCodec.decode(protocolBuffer) as Byte
				val forceUpRankForNewbies: Boolean = _onRankChanged_forceUpRankForNewbiesCodec.decode(protocolBuffer) as Boolean
				onRankChanged(userId, newRank, forceUpRankForNewbies)
			}
			_resetBattleNameId -> {
				resetBattleName()
			}
			_roundFinishId -> {
				val showResultTable: Boolean = _roundFinish_showResultTableCodec.decode(protocolBuffer) as Boolean
				// This unchecked cast checks only that the value is a List. The element types are
				// not verified here.
				val reward: List<UserReward> = _roundFinish_rewardCodec.decode(protocolBuffer) as List<UserReward>
				val timeToRestart: Int = protocolBuffer.buffer.readInt()
				roundFinish(showResultTable, reward, timeToRestart)
			}
			_roundStartId -> {
				val timeLimitInSec: Int = protocolBuffer.buffer.readInt()
				val valuableRound: Boolean = _roundStart_valuableRoundCodec.decode(protocolBuffer) as Boolean
				roundStart(timeLimitInSec, valuableRound)
			}
			_roundStopId -> {
				roundStop()
			}
			_setBattleNameId -> {
				val name: String = _setBattleName_nameCodec.decode(protocolBuffer) as String
				setBattleName(name)
			}
			_statusProbablyCheaterChangedId -> {
				val userId: Long = protocolBuffer.buffer.readLong()
				val suspicious: Boolean = _statusProbablyCheaterChanged_suspiciousCodec.decode(protocolBuffer) as Boolean
				val suspiciousByIp: Boolean = _statusProbablyCheaterChanged_suspiciousByIpCodec.decode(protocolBuffer) as Boolean
				statusProbablyCheaterChanged(userId, suspicious, suspiciousByIp)
			}
		}
	}

	/**
	 * Kotlin runs initializers in textual order, so with this block last, modelId and the
	 * delegated services are already set up when initCodecs runs.
	 */
	init {
		id = modelId
		initCodecs()
	}
}
