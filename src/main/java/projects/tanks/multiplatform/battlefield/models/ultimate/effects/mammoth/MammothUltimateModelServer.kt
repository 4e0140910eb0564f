/*
 * Keeps a reference to the owning model, the protocol service and a buffer from
 * Model.getModelProtocolBuffer(). It defines no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MammothUltimateModelServer(private var model: IModel) {
    

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
}
