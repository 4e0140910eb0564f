/*
 * Wraps the model for outgoing aim-assist messages, keeping the owning model, the protocol service
 * and the shared protocol buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class AimAssistModelServer(private var model: IModel) {

	private val protocol by ServiceDelegate<IProtocol>()

	/**
	 * This is the shared buffer from the Model companion, read once at construction.
	 */
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
