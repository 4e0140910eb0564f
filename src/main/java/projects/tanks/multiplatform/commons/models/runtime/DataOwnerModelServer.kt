/*
 * Holds the owning model and the Model.modelProtocolBuffer reference, read once when the server
 * helper is constructed.
 */
package projects.tanks.multiplatform.commons.models.runtime

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DataOwnerModelServer(var model: IModel) {
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
}
