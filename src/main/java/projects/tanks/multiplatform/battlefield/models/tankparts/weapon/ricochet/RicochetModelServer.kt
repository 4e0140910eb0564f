/*
 * Encodes the ricochet weapon's outgoing commands (fire, dummy fire, static hit and target hit)
 * and sends each one to the space of the current model object. Every argument has its own codec,
 * looked up once in init. Each command method encodes its arguments into the one
 * Model.modelProtocolBuffer and wraps that buffer in a SpaceCommand tagged with the command id and
 * the current object's id. It then flips, sends and clears the buffer. Because all the methods
 * share that buffer, each one must finish encoding, sending and clearing before another starts.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet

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

class RicochetModelServer(var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);

	val _fireCommandId: Long = 5827705880178147959L;
	val _fireDummyCommandId: Long = 6154059604912619013L;
	val _hitStaticCommandId: Long = 7128189502263534422L;
	val _hitTargetCommandId: Long = 7446678246961267411L;

	/**
	 * Taken from Model rather than created per call, so every command method here writes into this
	 * same object.
	 */
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer;
	
	var _fireCommand_clientTimeCodec: ICodec;
	var _fireCommand_shotIdCodec: ICodec;
	var _fireCommand_shotDirectionXCodec: ICodec;
	var _fireCommand_shotDirectionYCodec: ICodec;
	var _fireCommand_shotDirectionZCodec: ICodec;
	var _fireDummyCommand_clientTimeCodec: ICodec;
	var _hitStaticCommand_clientTimeCodec: ICodec;
	var _hitStaticCommand_shotIdCodec: ICodec;
	var _hitStaticCommand_impactPointsCodec: ICodec;
	var _hitTargetCommand_clientTimeCodec: ICodec;
	var _hitTargetCommand_targetCodec: ICodec;
	var _hitTargetCommand_shotIdCodec: ICodec;
	var _hitTargetCommand_targetPositionCodec: ICodec;
	var _hitTargetCommand_impactPointsCodec: ICodec;

	/**
	 * A codec is fetched per argument even where the types repeat; for example, clientTime and
	 * shotId both map to Int. The impact-point codecs encode a list of Vector3 through
	 * ListCodecInfo wrapping the Vector3 type info.
	 */
	init {
		_fireCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false));
		_fireCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false));
		_fireCommand_shotDirectionXCodec = protocol.getCodec(TypeCodecInfo(Short::class, false));
		_fireCommand_shotDirectionYCodec = protocol.getCodec(TypeCodecInfo(Short::class, false));
		_fireCommand_shotDirectionZCodec = protocol.getCodec(TypeCodecInfo(Short::class, false));
		_fireDummyCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false));
		_hitStaticCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false));
		_hitStaticCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false));
		_hitStaticCommand_impactPointsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false));
		_hitTargetCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false));
		_hitTargetCommand_targetCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false));
		_hitTargetCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false));
		_hitTargetCommand_targetPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false));
		_hitTargetCommand_impactPointsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false));
	}

	
	/**
	 * Fields are encoded in the order clientTime, shotId, x, y, z. Changing that order changes the
	 * bytes this command carries.
	 */
	fun fireCommand(clientTime: Int, shotId: Int, shotDirectionX: Short, shotDirectionY: Short, shotDirectionZ: Short): Unit {
		_fireCommand_clientTimeCodec.encode(protocolBuffer, clientTime);
		_fireCommand_shotIdCodec.encode(protocolBuffer, shotId);
		_fireCommand_shotDirectionXCodec.encode(protocolBuffer, shotDirectionX);
		_fireCommand_shotDirectionYCodec.encode(protocolBuffer, shotDirectionY);
		_fireCommand_shotDirectionZCodec.encode(protocolBuffer, shotDirectionZ);
		// The object id and space are read from Model.currentObject at call time, so the command
		// goes to whichever object is current when the method runs.
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _fireCommandId, protocolBuffer);
		val space: ISpace = Model.currentObject.space;

		// The command already holds the buffer, so the flip comes only after every field is
		// encoded. The clear after sendCommand leaves the buffer ready for the next command
		// method.
		protocolBuffer.flip();
		space.commandSender.sendCommand(command);
		protocolBuffer.clear();
	}
	/**
	 * Carries only clientTime; unlike fireCommand, it sends no shot id or direction.
	 */
	fun fireDummyCommand(clientTime: Int): Unit {
		_fireDummyCommand_clientTimeCodec.encode(protocolBuffer, clientTime);
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _fireDummyCommandId, protocolBuffer);
		val space: ISpace = Model.currentObject.space;

		protocolBuffer.flip();
		space.commandSender.sendCommand(command);
		protocolBuffer.clear();
	}
	/**
	 * Encodes clientTime, shotId and the impactPoints list, in that order, through the list codec.
	 */
	fun hitStaticCommand(clientTime: Int, shotId: Int, impactPoints: List<Vector3>): Unit {
		_hitStaticCommand_clientTimeCodec.encode(protocolBuffer, clientTime);
		_hitStaticCommand_shotIdCodec.encode(protocolBuffer, shotId);
		_hitStaticCommand_impactPointsCodec.encode(protocolBuffer, impactPoints);
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _hitStaticCommandId, protocolBuffer);
		val space: ISpace = Model.currentObject.space;

		protocolBuffer.flip();
		space.commandSender.sendCommand(command);
		protocolBuffer.clear();
	}
	/**
	 * Follows the same sequence as hitStaticCommand, with the target and its position added:
	 * clientTime, target, shotId, targetPosition, impactPoints.
	 */
	fun hitTargetCommand(clientTime: Int, target: IGameObject, shotId: Int, targetPosition: Vector3, impactPoints: List<Vector3>): Unit {
		_hitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime);
		_hitTargetCommand_targetCodec.encode(protocolBuffer, target);
		_hitTargetCommand_shotIdCodec.encode(protocolBuffer, shotId);
		_hitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition);
		_hitTargetCommand_impactPointsCodec.encode(protocolBuffer, impactPoints);
		val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _hitTargetCommandId, protocolBuffer);
		val space: ISpace = Model.currentObject.space;

		protocolBuffer.flip();
		space.commandSender.sendCommand(command);
		protocolBuffer.clear();
	}
}
