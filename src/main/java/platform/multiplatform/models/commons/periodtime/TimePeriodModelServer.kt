/*
 * Stores the owning model and the buffer read from Model.modelProtocolBuffer when constructed,
 * plus an IProtocol delegate, and declares no methods of its own.
 */
package platform.multiplatform.models.commons.periodtime

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TimePeriodModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
