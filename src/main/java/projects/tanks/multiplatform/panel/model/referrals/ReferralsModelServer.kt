/*
 * Sends the referrals data update request as a command addressed to the current object, with an
 * empty payload in the shared model protocol buffer.
 */
package projects.tanks.multiplatform.panel.model.referrals

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol

class ReferralsModelServer( model : IModel ) {

  var model : IModel = model

  private val protocol : IProtocol by ServiceDelegate( IProtocol::class, null )


  val _updateReferralsDataId : Long = 2231598023728710670

  var protocolBuffer = Model.getModelProtocolBuffer()

  fun updateReferralsData() {
        val command = SpaceCommand(Model.getCurrentObject().id, _updateReferralsDataId, protocolBuffer)
        val space: ISpace = Model.getCurrentObject().space
        // The buffer is flipped before sending so the command can read it. It is cleared
        // afterwards so the next command starts empty.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
