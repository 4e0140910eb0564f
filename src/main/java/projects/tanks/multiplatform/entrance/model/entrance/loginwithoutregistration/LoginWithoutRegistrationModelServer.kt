/*
 * Sends one call that has no arguments for the current object. It wraps the model protocol buffer
 * in a SpaceCommand with a fixed method id and hands it to the current space's command sender.
 */
package projects.tanks.multiplatform.entrance.model.entrance.loginwithoutregistration

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class LoginWithoutRegistrationModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    val _loginWithoutRegistrationId = 3622234764826778179


	var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()

    
    fun loginWithoutRegistration() {
		// Each !! throws when there is no current object, space or sender, and in that case
		// nothing is sent.
		val command = SpaceCommand(Model.getCurrentObject()!!.id, _loginWithoutRegistrationId, protocolBuffer)
		val space = Model.getCurrentObject()!!.space!!        
		
		// The buffer is flipped before sending and cleared afterwards, so the next call starts
		// from an empty buffer.
		protocolBuffer.flip()
        space.commandSender!!.sendCommand(command)
        protocolBuffer.clear()
    }
    
    
    
}
