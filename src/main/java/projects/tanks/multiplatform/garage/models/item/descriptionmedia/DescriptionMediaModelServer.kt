/*
 * Wrapper for server calls of the description-media model: it holds the owning model and the
 * shared model protocol buffer but defines no outgoing calls.
 */
package projects.tanks.multiplatform.garage.models.item.descriptionmedia

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class DescriptionMediaModelServer(
  private var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  private var protocolBuffer: ProtocolBuffer = Model.Companion.modelProtocolBuffer
}
