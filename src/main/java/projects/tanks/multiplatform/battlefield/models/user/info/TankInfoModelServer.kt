/*
 * Pairs the tank info model with the shared Model.modelProtocolBuffer, read once at construction;
 * it defines no methods.
 */
package projects.tanks.multiplatform.battlefield.models.user.info

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class TankInfoModelServer(var model: IModel){
    private val protocol: IProtocol by ServiceDelegate()
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
