/*
 * Holds the shared model protocol buffer for the notifications-by-country model's outgoing side,
 * but defines no method that sends anything.
 */
package projects.tanks.multiplatform.entrance.model.entrance.notificationsByCountry

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class NotificationsByCountryModelServer(private var model: IModel) { 
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer
    
    init {
        protocolBuffer = Model.modelProtocolBuffer
    }
    
}
