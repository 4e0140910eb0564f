/*
 * Keeps the model it serves and the buffer held in Model.modelProtocolBuffer at the moment this
 * object is created.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.battle

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BattleNotifierModelServer(var model : IModel) {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
