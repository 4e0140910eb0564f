/*
 * Sends a remove call for a user id on the current object. The id is encoded into the shared model
 * buffer and wrapped in a space command with the object id and method id. The buffer is then
 * flipped, sent through the space's command sender, and cleared.
 */
package projects.tanks.multiplatform.users.model.friends.acceptednotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class FriendsAcceptedNotificatorModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);

	
	val _removeId = 7760048455878703717;
	

	var protocolBuffer = Model.modelProtocolBuffer;

	
	var _remove_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo( Long::class, false));
	
	fun remove(userId: Long) {
		_remove_userIdCodec.encode(protocolBuffer, userId);
		
		var command = SpaceCommand( Model.currentObject.id, _removeId, protocolBuffer );
		val space: ISpace = Model.currentObject.space;
		protocolBuffer.flip();
		space.commandSender.sendCommand(command);
		// This buffer is the shared Model.modelProtocolBuffer, so clearing it leaves it empty for
		// the next call that encodes into it.
		protocolBuffer.clear();
	}
}
