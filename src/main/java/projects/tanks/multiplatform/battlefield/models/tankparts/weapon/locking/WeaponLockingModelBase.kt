/*
 * Dispatches the weapon locking model's single incoming call, with no construction data since its
 * type is Unit. invoke calls the abstract stop only when the method id equals _stopId and ignores
 * other ids without reading the buffer. Construction creates the server helper and sets id to
 * modelId.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.locking

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class WeaponLockingModelBase() : Model<Unit>()
{
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	lateinit var server: WeaponLockingModelServer

 	override var id: Long = 0

 	var modelId: Long = 8095090058412256921
	val _stopId: Long = 4297568719524201360

  // Runs after the properties above are initialized
  init {
    initCodecs()
    id = modelId
  }


	fun initCodecs() {
		this.server = WeaponLockingModelServer(this)
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == this._stopId)
		{
			stop()
			return
		}
	}


	abstract fun stop()

}
