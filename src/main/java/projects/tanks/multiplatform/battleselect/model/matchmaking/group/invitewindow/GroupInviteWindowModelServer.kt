/*
 * Sends the client's prepareToShow call for the invite window with no arguments, tagged with the
 * current object's id and _prepareToShowId, through that object's space. It needs
 * Model.getCurrentObject() to return an object when called.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Клиент-серверные вызовы для модели GroupInviteWindow
 */
@Suppress("RedundantVisibilityModifier")
public class GroupInviteWindowModelServer(private var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val _prepareToShowId: Long = 7703595945685507318L

  @JvmField
  var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()

  public fun prepareToShow() {
    val commandSeed: Long = Model.getCurrentObject().id
    val command = SpaceCommand(commandSeed, _prepareToShowId, protocolBuffer)
    val space: ISpace = Model.getCurrentObject().space
    // Flip comes after the command is built and before it is sent, and clear comes after sending,
    // so the shared buffer starts empty for the next call.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
