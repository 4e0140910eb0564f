/*
 * Holds a model reference and the shared model protocol buffer, for calls sent to the server.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class GlobeLightningModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class);


    /**
     * Reads Model.modelProtocolBuffer once, when the object is constructed.
     */
    var protocolBuffer = Model.modelProtocolBuffer;

}
