package projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

// Utility class for sending commands to the server in this model's scope.
class TitanUltimateGeneratorModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	/**
	 * Set once from Model.modelProtocolBuffer, when the owning model's initCodecs creates this
	 * object.
	 */
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
