/*
 * Sends the railgun's client commands. Each method encodes its arguments into the shared
 * protocolBuffer using codecs made at construction. It then wraps the buffer in a SpaceCommand
 * built from the id of Model.currentObject and a fixed command id, and flips the buffer. Next it
 * sends the command through that object's space command sender and clears the buffer.
 * Model.currentObject must be set to the railgun's object before any call is made. The buffer is
 * shared through Model.modelProtocolBuffer, so no other writer may put bytes into it between the
 * encoding and the clear.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun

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

class RailgunModelServer(var model:IModel) {

	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

	val _fireCommandId:Long = 1925343334566600919;
	val _fireDummyCommandId:Long = 7694243472391102363;
	val _startChargingCommandId:Long = 3209441135223108196;

	/**
	 * This is taken from Model.modelProtocolBuffer once, when the object is constructed.
	 */
	var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer;

	var _fireCommand_clientTimeCodec:ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false));
	var _fireCommand_staticHitPointCodec:ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true));
	var _fireCommand_targetsCodec:ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), true));
	var _fireCommand_targetHitPointsCodec:ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true));
	/**
	 * Each target incarnation is encoded as a Short element.
	 */
	var _fireCommand_targetIncarnationsCodec:ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Short::class, false), true));
	var _fireCommand_targetPositionsCodec:ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true));
	var _fireCommand_hitPointsWorldCodec:ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true));
	var _fireDummyCommand_clientTimeCodec:ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false));
	var _startChargingCommand_clientTimeCodec:ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false));

	/**
	 * The wire order is clientTime, staticHitPoint, targets, targetHitPoints, targetIncarnations,
	 * targetPositions, hitPointsWorld, and every argument after clientTime may be null.
	 */
	fun fireCommand(clientTime:Int, staticHitPoint:Vector3?, targets:List<IGameObject>?, targetHitPoints:List<Vector3>?, targetIncarnations:List<Short>?, targetPositions:List<Vector3>?, hitPointsWorld:List<Vector3>?) {
		_fireCommand_clientTimeCodec.encode(protocolBuffer, clientTime);
		_fireCommand_staticHitPointCodec.encode(protocolBuffer, staticHitPoint);
		_fireCommand_targetsCodec.encode(protocolBuffer, targets);
		_fireCommand_targetHitPointsCodec.encode(protocolBuffer, targetHitPoints);
		_fireCommand_targetIncarnationsCodec.encode(protocolBuffer, targetIncarnations);
		_fireCommand_targetPositionsCodec.encode(protocolBuffer, targetPositions);
		_fireCommand_hitPointsWorldCodec.encode(protocolBuffer, hitPointsWorld);
		val command:SpaceCommand = SpaceCommand(Model.currentObject.id, _fireCommandId, protocolBuffer);
		val space:ISpace = Model.currentObject.space;
		// flip happens after encoding and before sending, so the written bytes are ready to be
		// read; clear afterwards lets the next command start with an empty buffer.
		protocolBuffer.flip();
		space.commandSender.sendCommand(command);
		protocolBuffer.clear()
	}

	/**
	 * Only clientTime is encoded here, and the shooter is identified only by
	 * Model.currentObject.id.
	 */
	fun fireDummyCommand(clientTime:Int) {
		_fireDummyCommand_clientTimeCodec.encode(protocolBuffer, clientTime);
		val command:SpaceCommand = SpaceCommand(Model.currentObject.id, _fireDummyCommandId, protocolBuffer);
		val space:ISpace = Model.currentObject.space;
		protocolBuffer.flip();
		space.commandSender.sendCommand(command);
		protocolBuffer.clear()
	}

	/**
	 * This follows the same steps as fireDummyCommand and differs only in the command id.
	 */
	fun startChargingCommand(clientTime:Int) {
		_startChargingCommand_clientTimeCodec.encode(protocolBuffer, clientTime);
		val command:SpaceCommand = SpaceCommand(Model.currentObject.id, _startChargingCommandId, protocolBuffer);
		val space:ISpace = Model.currentObject.space;
		protocolBuffer.flip();
		space.commandSender.sendCommand(command);
		protocolBuffer.clear()
	}
}
