/*
 * Holds a model reference together with a protocol service handle and a protocol buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShaftShootSFXModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Takes its starting value from Model.modelProtocolBuffer when the object is built. It is a
     * var, so it can be replaced later.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
