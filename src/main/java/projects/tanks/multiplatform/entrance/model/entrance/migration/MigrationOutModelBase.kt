/*
 * Dispatches three server-to-client calls that each carry one String. invoke picks the call by
 * comparing the method id with three fixed ids, then decodes the argument with that call's codec.
 * It passes the decoded value to an abstract handler that a subclass implements. Construction
 * creates the server proxy for the single outgoing call and fetches the three codecs from the
 * protocol service.
 */
package projects.tanks.multiplatform.entrance.model.entrance.migration

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MigrationOutModelBase: Model<Unit>() {

	private val protocol by ServiceDelegate<IProtocol>()
	private val modelRegistry by ServiceDelegate<ModelRegistry>()

	lateinit var server:MigrationOutModelServer

	lateinit var _navigateUserTo_urlCodec: ICodec
	lateinit var _showError_errorTextCodec: ICodec
	lateinit var _showMigrationAlert_uidCodec: ICodec

	var modelId = 766378817905541412
		
	val _navigateUserToId = 7482185267318966424
	val _showErrorId = 6664314588124044154
	val _showMigrationAlertId = 3963128011996558084

	override var id: Long = 0

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// An unrecognised id falls through the when and is dropped without error.
		when (methodId) {
			_navigateUserToId -> navigateUserTo(_navigateUserTo_urlCodec.decode(protocolBuffer) as String)
			_showErrorId -> showError(_showError_errorTextCodec.decode(protocolBuffer) as String)
			_showMigrationAlertId -> showMigrationAlert(_showMigrationAlert_uidCodec.decode(protocolBuffer) as String)
		}
	}

	abstract fun navigateUserTo(url: String)
	abstract fun showError(errorText: String)
	abstract fun showMigrationAlert(uid: String)

	init {
		initCodecs()
		id = modelId
	}

	
	
	/**
	 * This is called from init while the base constructor runs, before any subclass property
	 * exists. It can rely only on members initialised above the init block, such as protocol.
	 */
	fun initCodecs() {
		server = MigrationOutModelServer(this)
		_navigateUserTo_urlCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_showError_errorTextCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_showMigrationAlert_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		
	}
}
