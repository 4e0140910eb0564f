/*
 * Couples a model with the protocol buffer that Model.modelProtocolBuffer holds at construction;
 * it declares no operations.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class UpgradeableParamsConstructorModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Fetched from the shared Model.modelProtocolBuffer only once, when this object is created.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
