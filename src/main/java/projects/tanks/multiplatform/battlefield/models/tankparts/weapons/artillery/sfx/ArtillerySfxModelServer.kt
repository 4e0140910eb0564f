/*
 * Keeps a reference to its model and a protocol buffer taken from Model's shared buffer at
 * construction; ArtillerySfxModelBase creates one as its server.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ArtillerySfxModelServer(var model: IModel){
	private val protocol by ServiceDelegate<IProtocol>()

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
