/*
 * Pairs a billboards model with the shared Model.modelProtocolBuffer, read when this is built;
 * BillboardsModelBase.initCodecs creates one and stores it in server.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BillboardsModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    var model: IModel = model
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
