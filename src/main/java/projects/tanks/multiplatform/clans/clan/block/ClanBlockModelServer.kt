/*
 * Holds the outgoing side of the clan-block model, keeping the model, the protocol service and the
 * shared model buffer, but it defines no server calls, so nothing is sent through it.
 */
package projects.tanks.multiplatform.clans.clan.block

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("UNCHECKED_CAST")
public class ClanBlockModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
