/*
 * Keeps the model it serves and the shared Model.modelProtocolBuffer, whose reference is taken
 * once when the object is built.
 */
package projects.tanks.multiplatform.clans.clan.clanfriends

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class ClanFriendsModelServer(public var model: IModel ) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    public var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
}
