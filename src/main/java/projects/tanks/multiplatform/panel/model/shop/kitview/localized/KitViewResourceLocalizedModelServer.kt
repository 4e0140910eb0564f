/*
 * Stores the owning model and the shared model protocol buffer read from Model at construction; it
 * declares no methods.
 */
package projects.tanks.multiplatform.panel.model.shop.kitview.localized

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class KitViewResourceLocalizedModelServer(model: IModel) {
 private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
 public var model: IModel = model
 public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
