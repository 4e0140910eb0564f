/*
 * Pairs a model with the shared Model.modelProtocolBuffer for the kit package model, and it
 * defines no outgoing calls of its own.
 */
package projects.tanks.multiplatform.panel.model.shop.kitpackage

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class KitPackageModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer: ProtocolBuffer

    init {
        // Reads the buffer reference once, so later reassignment of Model.modelProtocolBuffer is
        // not seen here.
        protocolBuffer = Model.modelProtocolBuffer
    }
}
