/*
 * Sends the Terminator weapon's actions for the current object over the network: charge, dummy
 * shot, full shot, and secondary hide and open. Each codec is looked up once in init. Each send
 * method then runs the same steps: it encodes its arguments into the shared
 * Model.modelProtocolBuffer in a fixed order, and wraps the buffer in a SpaceCommand with the
 * current object's id and its own method id. It then flips the buffer, sends the command through
 * the object's space, and clears the buffer. Calls must not interleave, because every method
 * writes into that one shared buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class TerminatorModelServer(
	
	private var model: IModel
) {
	
	/**
	 * Resolved through ServiceDelegate and used only in init to fetch the codecs.
	 */
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	
	/**
	 * Each send method passes exactly one of these ids to SpaceCommand, next to the object id, to
	 * mark which action the command carries.
	 */
	val _primaryChargeId: Long = 2574198055537303018L
	val _primaryDummyShotId: Long = 4819159322266251468L
	val _primaryShotId: Long = 7291559365196289104L
	val _secondaryHideId: Long = 4602021999239443306L
	val _secondaryOpenId: Long = 4602021999239658610L
	/**
	 * This is the same buffer object as Model.modelProtocolBuffer, so anything left in it from
	 * another writer would be sent along with these fields.
	 */
	private var protocolBuffer: ProtocolBuffer
	
	private var _primaryCharge_clientTimeCodec: ICodec
	private var _primaryCharge_barrelIndexCodec: ICodec
	private var _primaryDummyShot_clientTimeCodec: ICodec
	private var _primaryDummyShot_barrelIndexCodec: ICodec
	private var _primaryShot_clientTimeCodec: ICodec
	private var _primaryShot_staticHitPointCodec: ICodec
	private var _primaryShot_targetsCodec: ICodec
	private var _primaryShot_targetHitPointsCodec: ICodec
	private var _primaryShot_targetIncarnationsCodec: ICodec
	private var _primaryShot_targetPositionsCodec: ICodec
	private var _primaryShot_hitPointsWorldCodec: ICodec
	private var _primaryShot_barrelIndexCodec: ICodec
	private var _secondaryHide_clientTimeCodec: ICodec
	private var _secondaryOpen_clientTimeCodec: ICodec
	
	init {
		protocolBuffer = Model.modelProtocolBuffer
		_primaryCharge_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_primaryCharge_barrelIndexCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_primaryDummyShot_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_primaryDummyShot_barrelIndexCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_primaryShot_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		// This codec is the only scalar one built with the flag set to true, matching the nullable
		// Vector3? parameter of primaryShot.
		_primaryShot_staticHitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
		// The list codecs set the flag on the list and not on its elements, matching parameters
		// such as List<IGameObject>? whose items are non-null.
		_primaryShot_targetsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), true))
		_primaryShot_targetHitPointsCodec =
		    protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true))
		_primaryShot_targetIncarnationsCodec =
		    protocol.getCodec(ListCodecInfo(TypeCodecInfo(Short::class, false), true))
		_primaryShot_targetPositionsCodec =
		    protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true))
		_primaryShot_hitPointsWorldCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), true))
		_primaryShot_barrelIndexCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_secondaryHide_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
		_secondaryOpen_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
	}
	
	fun primaryCharge(
		clientTime: Int,
		barrelIndex: Int
	) {
		// The write order sets the byte layout: clientTime first, then barrelIndex.
		_primaryCharge_clientTimeCodec.encode(protocolBuffer, clientTime)
		_primaryCharge_barrelIndexCodec.encode(protocolBuffer, barrelIndex)
		
		val command =
		    SpaceCommand(
		        Model.currentObject.id,
		        _primaryChargeId,
		        protocolBuffer
		    )
		// The space comes from Model.currentObject, so this must run while a current object is
		// set.
		val space = Model.currentObject.space
		// The flip comes after the command is built and before sending, so the sender reads what
		// was just encoded.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing after the send lets the next call start writing into an empty buffer.
		protocolBuffer.clear()
	}
	
	fun primaryDummyShot(
		clientTime: Int,
		barrelIndex: Int
	) {
		_primaryDummyShot_clientTimeCodec.encode(protocolBuffer, clientTime)
		_primaryDummyShot_barrelIndexCodec.encode(protocolBuffer, barrelIndex)
		
		val command =
		    SpaceCommand(
		        Model.currentObject.id,
		        _primaryDummyShotId,
		        protocolBuffer
		    )
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	
	fun primaryShot(
		clientTime: Int,
		staticHitPoint: Vector3?,
		targets: List<IGameObject>?,
		targetHitPoints: List<Vector3>?,
		targetIncarnations: List<Short>?,
		targetPositions: List<Vector3>?,
		hitPointsWorld: List<Vector3>?,
		barrelIndex: Int
	) {
		// The eight fields go out in parameter order, and barrelIndex is last. Reordering these
		// lines changes the layout that _primaryShotId announces.
		_primaryShot_clientTimeCodec.encode(protocolBuffer, clientTime)
		// A null staticHitPoint is passed straight to the nullable codec.
		_primaryShot_staticHitPointCodec.encode(protocolBuffer, staticHitPoint)
		// The lists are encoded independently, and no check here makes their sizes agree.
		_primaryShot_targetsCodec.encode(protocolBuffer, targets)
		_primaryShot_targetHitPointsCodec.encode(protocolBuffer, targetHitPoints)
		_primaryShot_targetIncarnationsCodec.encode(protocolBuffer, targetIncarnations)
		_primaryShot_targetPositionsCodec.encode(protocolBuffer, targetPositions)
		_primaryShot_hitPointsWorldCodec.encode(protocolBuffer, hitPointsWorld)
		_primaryShot_barrelIndexCodec.encode(protocolBuffer, barrelIndex)
		
		val command =
		    SpaceCommand(
		        Model.currentObject.id,
		        _primaryShotId,
		        protocolBuffer
		    )
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	
	fun secondaryHide(
		clientTime: Int
	) {
		// This method carries only clientTime. Otherwise it follows the same encode, flip, send
		// and clear sequence as the primary methods.
		_secondaryHide_clientTimeCodec.encode(protocolBuffer, clientTime)
		
		val command =
		    SpaceCommand(
		        Model.currentObject.id,
		        _secondaryHideId,
		        protocolBuffer
		    )
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	
	fun secondaryOpen(clientTime: Int) {
		// This mirrors secondaryHide, and the command differs only by _secondaryOpenId.
		_secondaryOpen_clientTimeCodec.encode(protocolBuffer, clientTime)
		
		val command =
		    SpaceCommand(
		        Model.currentObject.id,
		        _secondaryOpenId,
		        protocolBuffer
		    )
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
