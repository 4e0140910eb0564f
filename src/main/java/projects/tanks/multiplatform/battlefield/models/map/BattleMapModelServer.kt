/*
 * Holds a model reference, a protocol service supplied through ServiceDelegate, and a buffer taken
 * from Model.getModelProtocolBuffer() when the object is constructed.
 */
package projects.tanks.multiplatform.battlefield.models.map

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BattleMapModelServer(var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate()
	
	var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
}
