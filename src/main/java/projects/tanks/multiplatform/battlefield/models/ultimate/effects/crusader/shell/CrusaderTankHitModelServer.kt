/*
 * Sends a hit-target command for the current object to the server. hitTargetCommand encodes its
 * five arguments into the buffer from Model.modelProtocolBuffer and builds a SpaceCommand from the
 * current object's id and _hitTargetCommandId. It flips the buffer, sends the command through the
 * current object's space, then clears the buffer. The codecs are fetched from the protocol when
 * the instance is constructed.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class CrusaderTankHitModelServer(model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	val _hitTargetCommandId: Long = 5079950277195505395
	var model: IModel = model
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	
	fun hitTargetCommand(facility: IGameObject, clientTime: Int, target: IGameObject, targetPosition: Vector3, hitPointWorld: Vector3) {
		// Arguments are written in a fixed sequence: facility, clientTime, target, targetPosition,
		// hitPointWorld. Reordering these lines changes the layout of the sent data.
		_hitTargetCommand_facilityCodec.encode(protocolBuffer, facility)
		_hitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
		_hitTargetCommand_targetCodec.encode(protocolBuffer, target)
		_hitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
		_hitTargetCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
		// Model.currentObject must be set when this is called, because its id addresses the
		// command and its space sends it.
		val command = SpaceCommand(Model.currentObject.id, _hitTargetCommandId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		// flip comes after the command is built and before it is sent, and clear comes after
		// sending.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	
	/**
	 * These initializers call the protocol service during construction, so it must already be
	 * available when the server object is created.
	 */
	var _hitTargetCommand_facilityCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	
	var _hitTargetCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	
	var _hitTargetCommand_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	
	var _hitTargetCommand_targetPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	
	var _hitTargetCommand_hitPointWorldCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
	
}
