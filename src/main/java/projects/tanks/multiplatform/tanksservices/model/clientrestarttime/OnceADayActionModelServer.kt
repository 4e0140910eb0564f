/*
 * Holds the model it was created for and the buffer taken from Model, but defines no call methods
 * that would send anything with them.
 */
package projects.tanks.multiplatform.tanksservices.model.clientrestarttime

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class OnceADayActionModelServer(model: IModel) {
    public var model: IModel
    init {
        this.model = model
    }
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
