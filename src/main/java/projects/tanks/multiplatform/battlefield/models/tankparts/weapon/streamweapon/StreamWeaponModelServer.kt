/*
 * Pairs the model it was built for with the buffer that Model.modelProtocolBuffer returns at
 * construction. StreamWeaponModelBase creates one of these in initCodecs.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class StreamWeaponModelServer(var model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
