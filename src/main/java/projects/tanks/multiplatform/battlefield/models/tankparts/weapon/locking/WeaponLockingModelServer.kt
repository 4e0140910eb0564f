/*
 * Sends weapon locking updates for the current object. Each method writes its arguments into the
 * shared protocol buffer with codecs fetched once in init. It then wraps the buffer in a
 * SpaceCommand tagged with Model.currentObject's id and the method's id, flips the buffer, passes
 * the command to the space's command sender and clears the buffer for the next call.
 * Model.currentObject must be set before either method runs.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.locking

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class WeaponLockingModelServer(var model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	val _regainTickId: Long = 1864961745783736219
	val _tickId: Long = 4284631608598628973

  var protocolBuffer: ProtocolBuffer

	var _regainTick_clientTimeCodec: ICodec

	var _regainTick_directionCodec: ICodec

	var _tick_clientTimeCodec: ICodec

	var _tick_targetCodec: ICodec

	var _tick_targetPositionCodec: ICodec

	var _tick_directionCodec: ICodec

	var _tick_globalLockPointCodec: ICodec

	var _tick_localLockPointCodec: ICodec


  /**
   * Codecs are looked up once: the Int codec for client time, the IGameObject codec for the target
   * and the Vector3 codec for every vector argument.
   */
  init {
    protocolBuffer = Model.modelProtocolBuffer
  _regainTick_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

  _regainTick_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

  _tick_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

  _tick_targetCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

  _tick_targetPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

  _tick_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

  _tick_globalLockPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

  _tick_localLockPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

  }


	fun regainTick(clientTime: Int, direction: Vector3) {
		this._regainTick_clientTimeCodec.encode(protocolBuffer, clientTime)
		this._regainTick_directionCodec.encode(protocolBuffer, direction)
		var command = SpaceCommand(Model.currentObject.id, this._regainTickId, protocolBuffer)
		val space = Model.currentObject.space
		// Flipping before sending lets the sender read the written bytes from the start. Clearing
		// afterwards matters because every call writes into this same shared buffer.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	fun tick(clientTime: Int, target: IGameObject, targetPosition: Vector3, direction: Vector3, globalLockPoint: Vector3, localLockPoint: Vector3) {
		// Arguments are encoded in parameter order: time, target, target position, direction, then
		// the global and local lock points.
		this._tick_clientTimeCodec.encode(protocolBuffer, clientTime)
		this._tick_targetCodec.encode(protocolBuffer, target)
		this._tick_targetPositionCodec.encode(protocolBuffer, targetPosition)
		this._tick_directionCodec.encode(protocolBuffer, direction)
		this._tick_globalLockPointCodec.encode(protocolBuffer, globalLockPoint)
		this._tick_localLockPointCodec.encode(protocolBuffer, localLockPoint)
		var command = SpaceCommand(Model.currentObject.id, this._tickId, protocolBuffer)
		val space = Model.currentObject.space
		// Same flip, send and clear order as regainTick.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

}
