/*
 * Forwards a single argument-free server call to the subclass's loaded() hook. Construction builds
 * the server wrapper, then sets id to modelId; invoke compares each incoming method id with
 * _loadedId and silently ignores any other id.
 */
package projects.tanks.multiplatform.panel.model.garage.lootbox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LootBoxLoadingPanelModelBase(
): Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

	lateinit var server: LootBoxLoadingPanelModelServer

	override var id: Long = 0
    var modelId: Long = 1003996780836142737L

	val _loadedId: Long = 3557427456356902217L

	init {
		initCodecs()
		this.id = modelId
	}

	fun initCodecs() {
		server = LootBoxLoadingPanelModelServer(this)
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			// The buffer is left unread because this call carries no arguments.
			_loadedId -> loaded()
		}
	}



	abstract fun loaded()

}
