/*
 * Keeps the model it was created for, the shared Model.modelProtocolBuffer, and an IProtocol
 * obtained through ServiceDelegate.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class SimpleArmorModelServer(var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
