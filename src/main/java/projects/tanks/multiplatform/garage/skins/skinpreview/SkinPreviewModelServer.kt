/*
 * Keeps the model it serves and a protocol buffer obtained from Model.getModelProtocolBuffer at
 * construction, and defines no outgoing calls yet.
 */
package projects.tanks.multiplatform.garage.skins.skinpreview

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class SkinPreviewModelServer(var model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class)

    var protocolBuffer: ProtocolBuffer = Model.Companion.getModelProtocolBuffer()

}
