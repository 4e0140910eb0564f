/*
 * Keeps the model that created it and the buffer that Model.modelProtocolBuffer refers to when it
 * is built. HullSmokeModelBase makes one in initCodecs.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class HullSmokeModelServer(var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
