/*
 * Holds the outgoing side of the ContainerResource model: the model reference and the shared
 * protocol buffer. It defines no requests, so nothing is sent through it.
 */
package projects.tanks.multiplatform.garage.models.item.container.resources

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class ContainerResourceModelServer(
  /**
   * Reference to the model.
   */
  public var `model`: IModel,
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  /**
   * Shared protocol buffer of the model.
   */
  public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
