/*
 * Pairs the owning model with the shared Model.modelProtocolBuffer. It defines no methods that
 * send commands.
 */
package projects.tanks.multiplatform.battleselect.model.battle.dm

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BattleDMInfoModelServer(model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

	var model : IModel = model
	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
