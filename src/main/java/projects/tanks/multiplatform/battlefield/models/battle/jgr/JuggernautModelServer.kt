/*
 * Keeps the owning Juggernaut model and a protocol buffer taken from Model.modelProtocolBuffer at
 * creation. It defines no calls.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class JuggernautModelServer(var model : IModel) {

    private val protocol by ServiceDelegate<IProtocol>()

    var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

}
