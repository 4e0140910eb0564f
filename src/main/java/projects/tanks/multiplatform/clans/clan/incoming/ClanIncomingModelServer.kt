/*
 * Holds the model and a reference to Model.modelProtocolBuffer for outgoing calls of the clan
 * incoming model, which defines no server methods.
 */
package projects.tanks.multiplatform.clans.clan.incoming

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class ClanIncomingModelServer(
    val model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    public val protocolBuffer = Model.modelProtocolBuffer

}
