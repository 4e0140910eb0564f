/*
 * Receives batches of clan notifier data from the server and hands them to an abstract sendData
 * handler. Construction creates the server helper, registers the ClanNotifierData constructor
 * codec under modelId, and builds a list codec for the same type. When the method id equals
 * _sendDataId, invoke uses that list codec to read the payload.
 */
package projects.tanks.multiplatform.clans.notifier

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanNotifierModelBase : Model<ClanNotifierData>() {
	private lateinit var _sendData_userDataCodec: ICodec
	lateinit var server: ClanNotifierModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private var modelId: Long = 7949064601138261608L
	val _sendDataId: Long = 8814983091022938481L
	
	override var id: Long = 0L
	
	init {
		initCodecs()
		id = modelId
	}
	
	fun initCodecs() {
		server = ClanNotifierModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId,protocol.getCodec(TypeCodecInfo(ClanNotifierData::class, false)))
		// Built once here and reused for every sendData message that invoke decodes.
		_sendData_userDataCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ClanNotifierData::class, false), false))
	}
	
	// Вызывает метод модели по идентификатору, пришедшему от сервера.
	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			// The decoded value is cast unchecked to the list type; any other id is ignored and
			// its buffer is left unread.
			_sendDataId -> sendData(_sendData_userDataCodec.decode(protocolBuffer) as List<ClanNotifierData>)
			else -> {}
		}
	}
	
	abstract fun sendData(userData: List<ClanNotifierData>)
}
