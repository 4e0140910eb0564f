/*
 * Holds a reference to its owning model and the protocol buffer read from Model when the instance
 * is built.
 */
package projects.tanks.multiplatform.battleservice.model.battle.ar

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BattleARModelServer(var model:IModel)  {
	private val protocol:IProtocol by ServiceDelegate()

	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
