/*
 * Holds the outbound side of the ArmorGames login model: the owning model and the model protocol
 * buffer. It declares no methods that send commands.
 */
package projects.tanks.multiplatform.partners.impl.armorgames

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class ArmorGamesLoginModelServer(model_: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	public var model: IModel = model_

	public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
