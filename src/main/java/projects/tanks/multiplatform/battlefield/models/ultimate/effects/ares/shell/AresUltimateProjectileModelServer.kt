/*
 * Server-side counterpart for the Ares projectile model that holds the model and the buffer from
 * Model.modelProtocolBuffer, but defines no outgoing command methods.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class AresUltimateProjectileModelServer(model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	var model: IModel = model
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
