/*
 * Created by ClanAcceptedModelBase with itself as the model; it holds the protocol service and the
 * shared Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.clans.clan.accepted

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ClanAcceptedModelServer(
    var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
