/*
 * Pairs a model with the shared Model.modelProtocolBuffer for the kit package view model, and it
 * defines no outgoing calls.
 */
package projects.tanks.multiplatform.panel.model.shop.kitpackage.view

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class KitPackageViewModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer: ProtocolBuffer

    init {
        // Captures the buffer reference once, at construction.
        protocolBuffer = Model.modelProtocolBuffer
    }
}
