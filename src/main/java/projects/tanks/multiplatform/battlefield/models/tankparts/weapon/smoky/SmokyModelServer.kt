/*
 * Encodes Smoky weapon events (a shot, a dummy shot, a hit on static geometry and a hit on a
 * target) and sends each one as a SpaceCommand for Model.currentObject through that object's
 * space. Each send method writes its arguments through its own codecs in a fixed order, builds the
 * command with its id, flips the buffer, sends it and clears it. All four methods use one shared
 * buffer, so one call must finish before the next starts. The codecs are fetched from the protocol
 * service when the object is built.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky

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
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

open class SmokyModelServer(
		public var model: IModel
	) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	/**
	 * Each send method passes one of these four ids to SpaceCommand, and this id is what tells the
	 * four commands apart.
	 */
	val _fireCommandId: Long = 682326792057158253L

	val _fireDummyCommandId: Long = 1160448646538751035L

	val _hitStaticCommandId: Long = 2134578543889666444L

	val _hitTargetCommandId: Long = 2453067288587399433L

	/**
	 * This is the same buffer object as Model.modelProtocolBuffer, so any bytes left in it would
	 * go out with the next command. Every send method clears it after sending.
	 */
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	/**
	 * Each codec is resolved once, at construction, so the IProtocol service must already be
	 * available by then.
	 */
	private var _fireCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	private var _fireCommand_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	private var _fireCommand_shotDirectionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

	private var _fireDummyCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	private var _hitStaticCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	private var _hitStaticCommand_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	/**
	 * The list codec wraps the Vector3 codec, so every impact point is encoded by the same element
	 * codec.
	 */
	private var _hitStaticCommand_impactPointsCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))

	private var _hitTargetCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	private var _hitTargetCommand_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	private var _hitTargetCommand_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

	private var _hitTargetCommand_targetPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

	private var _hitTargetCommand_impactPointsCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))

	/**
	 * The fields are written as clientTime, shotId, then shotDirection. The decoder must read them
	 * in this same order.
	 */
	public fun fireCommand(clientTime: Int, shotId: Int, shotDirection: Vector3) {
		_fireCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
		_fireCommand_shotIdCodec.encode(protocolBuffer, shotId)
		_fireCommand_shotDirectionCodec.encode(protocolBuffer, shotDirection)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _fireCommandId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		// The flip comes after all writes so the sender reads from the start of the bytes written.
		// The clear afterwards leaves the buffer empty for the next command.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	/**
	 * This uses the same send sequence as fireCommand, but the payload is only the client time.
	 */
	public fun fireDummyCommand(clientTime: Int) {
		_fireDummyCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _fireDummyCommandId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	/**
	 * The payload is written as clientTime, shotId, then the list of impact points.
	 */
	public fun hitStaticCommand(clientTime: Int, shotId: Int, impactPoints: List<Vector3>) {
		_hitStaticCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
		_hitStaticCommand_shotIdCodec.encode(protocolBuffer, shotId)
		_hitStaticCommand_impactPointsCodec.encode(protocolBuffer, impactPoints)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _hitStaticCommandId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	/**
	 * The payload is written as clientTime, shotId, the target object, the target's position, then
	 * the impact points. The target goes through the IGameObject codec.
	 */
	public fun hitTargetCommand(
			clientTime: Int,
			shotId: Int,
			target: IGameObject,
			targetPosition: Vector3,
			impactPoints: List<Vector3>
	) {
		_hitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
		_hitTargetCommand_shotIdCodec.encode(protocolBuffer, shotId)
		_hitTargetCommand_targetCodec.encode(protocolBuffer, target)
		_hitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
		_hitTargetCommand_impactPointsCodec.encode(protocolBuffer, impactPoints)
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _hitTargetCommandId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
