/*
 * Holds the model it was built for and the shared model protocol buffer, captured at construction;
 * it declares no outgoing calls.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.criticalhit.personal

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class CriticalHitModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


}
