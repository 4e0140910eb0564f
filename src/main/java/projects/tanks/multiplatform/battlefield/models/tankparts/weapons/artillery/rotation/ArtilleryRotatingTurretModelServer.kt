/*
 * Holds the model it serves and a protocol buffer taken from Model's shared buffer at
 * construction; it declares no methods for sending.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ArtilleryRotatingTurretModelServer(var model: IModel){
	private val protocol by ServiceDelegate<IProtocol>()

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
