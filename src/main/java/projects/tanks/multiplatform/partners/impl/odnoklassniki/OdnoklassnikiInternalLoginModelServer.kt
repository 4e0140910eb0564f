/*
 * Pairs an owning model with a protocol buffer taken from Model. It declares no methods that write
 * to that buffer or send commands.
 */
package projects.tanks.multiplatform.partners.impl.odnoklassniki

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class OdnoklassnikiInternalLoginModelServer(
    var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    /**
     * The default is the buffer exposed through Model's companion, not a new instance.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
