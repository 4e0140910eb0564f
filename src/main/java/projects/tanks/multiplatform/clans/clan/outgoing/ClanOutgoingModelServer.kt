/*
 * Holds the model and a protocol buffer for outgoing calls, but defines no send methods, so it
 * sends nothing.
 */
package projects.tanks.multiplatform.clans.clan.outgoing

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ClanOutgoingModelServer(var model: IModel)
{
    private val protocol by ServiceDelegate<IProtocol>()
    var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()

}
