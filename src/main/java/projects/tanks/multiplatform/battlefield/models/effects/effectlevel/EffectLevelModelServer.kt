/*
 * Keeps the model it was built for and a protocol buffer taken from Model.modelProtocolBuffer at
 * construction; it defines no outgoing calls.
 */
package projects.tanks.multiplatform.battlefield.models.effects.effectlevel

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class EffectLevelModelServer(
	private var model: IModel
) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	
	
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
	
	
	
}
