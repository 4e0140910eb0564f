/*
 * Keeps the model passed in and the buffer read from Model.modelProtocolBuffer at construction,
 * and declares no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

open class CrusaderUltimateProjectileModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    var model = model
    var protocolBuffer = Model.modelProtocolBuffer
}
