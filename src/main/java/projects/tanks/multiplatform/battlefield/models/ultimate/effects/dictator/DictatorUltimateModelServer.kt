/*
 * Keeps the model it was built for and the buffer that Model.modelProtocolBuffer held at
 * construction. The dictator model base creates one in initCodecs and stores it as server.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DictatorUltimateModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate() 

	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
