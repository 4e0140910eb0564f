/*
 * Pairs the partner model with a protocol buffer reference; it has no methods, so it only carries
 * these values.
 */
package projects.tanks.multiplatform.partners.impl.china.ifeng

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class IfengModelServer(
    var model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Takes whatever Model.modelProtocolBuffer holds at construction and can be reassigned later.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
