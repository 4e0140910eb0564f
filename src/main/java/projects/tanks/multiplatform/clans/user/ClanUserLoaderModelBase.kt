/*
 * Dispatches server messages for the clan user loader model: invoke calls the subclass's
 * showWindow when the id equals _showWindowId and ignores any other id. The model has no
 * construction data (Model<Unit>), so initCodecs only builds the outgoing server and registers no
 * codec.
 */
package projects.tanks.multiplatform.clans.user

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ClanUserLoaderModelBase : Model<Unit>() {

lateinit var server : ClanUserLoaderModelServer


	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	var modelId: Long = 6101288557408637643
	val _showWindowId: Long = 2197458145772399319

	override var id: Long = 0

	init {
		initCodecs()
		
		id = modelId
	}

	fun initCodecs() {
		server = ClanUserLoaderModelServer(this)

	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_showWindowId -> {
				showWindow()
			}

		}
	}

	abstract fun showWindow()


}
