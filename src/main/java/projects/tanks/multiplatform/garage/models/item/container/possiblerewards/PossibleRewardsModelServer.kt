/*
 * Sends a getPossibleRewards request, which has no arguments, on behalf of the object currently
 * held in Model.currentObject. The answer arrives through the model's setPossibleRewards method.
 */
package projects.tanks.multiplatform.garage.models.item.container.possiblerewards

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class PossibleRewardsModelServer(
  /**
   * Reference to the model.
   */
  public var `model`: IModel,
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  public val _getPossibleRewardsId: Long = 762226337902412196L

  /**
   * Protocol buffer used for outgoing commands.
   */
  public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  public fun getPossibleRewards() {
    val command = SpaceCommand(Model.currentObject.id, _getPossibleRewardsId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    // The shared buffer is flipped so the command can read what was written. It is cleared after
    // sending so the next command starts empty.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
