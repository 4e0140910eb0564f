/*
 * Sends two requests with no payload to the current object's space: one asks for the new referrals
 * count and the other resets it. Both methods share one protocol buffer. Each builds the command,
 * flips the buffer, sends the command, then clears the buffer.
 */
package projects.tanks.multiplatform.panel.model.referrals.notification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol

class NewReferralsNotifierModelServer( model : IModel ) {

  var model : IModel = model

  private val protocol : IProtocol by ServiceDelegate( IProtocol::class, null )


  val _requestNewReferralsCountId : Long = 3606689714478988714

  val _resetNewReferralsCountId : Long = 1795256207268973290

  var protocolBuffer = Model.getModelProtocolBuffer()

  fun requestNewReferralsCount() {
        val command = SpaceCommand(Model.getCurrentObject().id, _requestNewReferralsCountId, protocolBuffer)
        val space: ISpace = Model.getCurrentObject().space
        // The flip puts the buffer into a readable state for sending. The clear afterwards leaves
        // the shared buffer ready for the next request.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
  

  fun resetNewReferralsCount() {
        // Uses the same flip, send and clear sequence as requestNewReferralsCount and differs only
        // in the method id sent.
        val command = SpaceCommand(Model.getCurrentObject().id, _resetNewReferralsCountId, protocolBuffer)
        val space: ISpace = Model.getCurrentObject().space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
