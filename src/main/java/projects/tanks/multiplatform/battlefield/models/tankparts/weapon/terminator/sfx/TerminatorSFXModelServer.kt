/*
 * Keeps the model and a reference to the shared Model.modelProtocolBuffer, the same buffer the
 * weapon server writes into. It defines no send methods.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TerminatorSFXModelServer(
	
	private var model: IModel
) {
	
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private var protocolBuffer: ProtocolBuffer
	
	init {
		protocolBuffer = Model.modelProtocolBuffer
	}
}
