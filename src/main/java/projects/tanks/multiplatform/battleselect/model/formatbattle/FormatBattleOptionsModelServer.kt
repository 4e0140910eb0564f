/*
 * Binds a model to the shared Model.modelProtocolBuffer, which is read once when the object is
 * constructed; it keeps both as mutable properties and defines no calls of its own.
 */
package projects.tanks.multiplatform.battleselect.model.formatbattle

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class FormatBattleOptionsModelServer {
	var model: IModel

	private val protocol by ServiceDelegate(IProtocol::class, null)

	var protocolBuffer: ProtocolBuffer

	constructor(model: IModel) {
		this.model = model
		this.protocolBuffer = Model.modelProtocolBuffer
	}
}
