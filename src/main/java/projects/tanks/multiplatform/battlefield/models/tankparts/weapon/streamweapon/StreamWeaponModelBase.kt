/*
 * Receives calls for the stream weapon model and passes them on to a subclass. Construction
 * creates the server helper and registers the StreamWeaponCC constructor codec under modelId.
 * After that, invoke matches each call id against _reconfigureWeaponId and reads that call's
 * single float from the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class StreamWeaponModelBase : Model<StreamWeaponCC>() {
	lateinit var server : StreamWeaponModelServer
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	var modelId : Long = 2057487026153364495L
	val _reconfigureWeaponId : Long = 1653780246012371883L
	override var id : Long = 0

	/**
	 * This block runs after the fields above are initialised, because Kotlin runs property
	 * initialisers and init blocks in the order they appear. That ordering means modelId and both
	 * service delegates exist when initCodecs runs, and id changes from 0 to modelId.
	 */
	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = StreamWeaponModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(StreamWeaponCC::class, false)))
	}

	/**
	 * Any id other than _reconfigureWeaponId falls through the when, so nothing is read from the
	 * buffer and nothing is called.
	 */
	override operator fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
		when {
			methodId == _reconfigureWeaponId -> {
				val dischargeSpeed = protocolBuffer.buffer.readFloat()
				reconfigureWeapon(dischargeSpeed)
			}
		}
	}

// Remote methods declaration

abstract fun reconfigureWeapon(dischargeSpeed : Float)
}
