/*
 * Sends unlockSlot requests for the current object. The slot number is encoded into the shared
 * protocol buffer, wrapped in a SpaceCommand with the method id and sent through the object's
 * space.
 */
package projects.tanks.multiplatform.garage.models.protectionslots

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ProtectionSlotsModelServer(
		public var model: IModel
) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	public val _unlockSlotId: Long = 9221299643007466131L
	public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	private var _unlockSlot_slotToUnlockCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	public fun unlockSlot(slotToUnlock: Int): Unit {
		_unlockSlot_slotToUnlockCodec.encode(protocolBuffer, slotToUnlock)
		val command = SpaceCommand(Model.currentObject.id, _unlockSlotId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		// The command holds this same buffer, so it is flipped before sending and cleared
		// afterwards to leave it empty for the next call.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
