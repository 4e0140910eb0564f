/*
 * Holds the owning model and a buffer taken from Model.modelProtocolBuffer when it is built; it
 * defines no outgoing calls, so it carries only that state.
 */
package projects.tanks.multiplatform.panel.model.garage.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ResistancesListModelServer(
    var model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate()

	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
}
