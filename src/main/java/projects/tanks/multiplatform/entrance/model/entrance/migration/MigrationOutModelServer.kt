/*
 * Sends this model's one outgoing call, which has no arguments. A SpaceCommand with a fixed method
 * id and the model buffer goes to the current space's command sender. The buffer is flipped before
 * sending and cleared afterwards.
 */
package projects.tanks.multiplatform.entrance.model.entrance.migration

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class MigrationOutModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    val _confirmMigrateId = 9142728454658294596


	var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()


    
    fun confirmMigrate() {
        // Each !! throws when the current object, space or sender is missing, so nothing is sent.
        val command = SpaceCommand(Model.getCurrentObject()!!.id, _confirmMigrateId, protocolBuffer)
		val space = Model.getCurrentObject()!!.space!!        
		
		protocolBuffer.flip()
        space.commandSender!!.sendCommand(command)
        protocolBuffer.clear()
    }
    
    
}
