/*
 * Pairs the model passed in by SpectatorsModelBase.initCodecs with the protocol service and the
 * shared Model.modelProtocolBuffer; it declares no outgoing calls.
 */
package projects.tanks.multiplatform.battleservice.model.spectators

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class SpectatorsModelServer (

    private var model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
