/*
 * Keeps the owning model and the shared Model.modelProtocolBuffer for sending commands. It
 * declares no outgoing methods, so nothing here writes to that buffer or sends anything.
 */
package projects.tanks.multiplatform.partners.impl.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

/**
 * Server Model: 8484950448836434696 by package: projects.tanks.multiplatform.partners.impl.vkontakte
 */
class VkontakteInternalLoginModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer = Model.modelProtocolBuffer


}
