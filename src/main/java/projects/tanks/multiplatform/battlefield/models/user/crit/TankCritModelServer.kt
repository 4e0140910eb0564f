/*
 * Keeps the crit model it serves and the buffer read from Model.modelProtocolBuffer at
 * construction; TankCritModelBase creates it in initCodecs.
 */
package projects.tanks.multiplatform.battlefield.models.user.crit

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TankCritModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()
    
    
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
