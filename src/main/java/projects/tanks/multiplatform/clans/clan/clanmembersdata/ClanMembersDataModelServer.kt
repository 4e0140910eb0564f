/*
 * Pairs a model, passed in by ClanMembersDataModelBase.initCodecs, with the shared
 * Model.modelProtocolBuffer, whose reference is taken once at construction.
 */
package projects.tanks.multiplatform.clans.clan.clanmembersdata

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class ClanMembersDataModelServer(public var model: IModel ) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    public var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
}
