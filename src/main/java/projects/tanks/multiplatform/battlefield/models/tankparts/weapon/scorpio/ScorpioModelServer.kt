/*
 * Encodes outgoing Scorpio weapon commands for the current game object and sends them through that
 * object's space. Each public method follows the same steps. It writes its arguments into one
 * shared protocol buffer with per-argument codecs, in a fixed order. It then wraps the buffer in a
 * SpaceCommand with a fixed method id, flips the buffer, sends the command, and clears the buffer.
 * Calls must not interleave, because every command uses the same buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio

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

/**
 * Sends only. The model argument is kept in a property, and no shown method reads it.
 */
class ScorpioModelServer(model: IModel) {
    /**
     * Resolved through ServiceDelegate. It is declared before the codec properties, which call it
     * during construction, so IProtocol must already be available when this class is instantiated.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Ids that go into each SpaceCommand to pick which remote method the payload belongs to. Each
     * send method uses exactly one of them.
     */
    val _primaryDummyShotId = 7386438231483566722
    val _primaryHitStaticCommandId = 8365923423556513430
    val _primaryHitTargetCommandId = 8047434678858780441
    val _primaryShotId = 4980797982027442118
    val _secondaryHideId = 6812321694354133380
    val _secondaryOpenId = 6812321694354348684

    var model: IModel = model
    /**
     * Taken from Model rather than created here, so this instance does not own the buffer. Each
     * send method leaves it cleared for the next writer.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Every codec is fetched once, at construction, and reused on each call. A method's codecs are
     * applied in the order its parameters are listed.
     */
    var _primaryDummyShot_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryHitStaticCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryHitStaticCommand_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    /**
     * A list codec wrapping the Vector3 codec, so the whole impact-point list is written by one
     * encode call.
     */
    var _primaryHitStaticCommand_impactPointsCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
    var _primaryHitTargetCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryHitTargetCommand_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    /**
     * Encodes the target game object itself as a field of the command payload.
     */
    var _primaryHitTargetCommand_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    var _primaryHitTargetCommand_targetPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    var _primaryHitTargetCommand_impactPointsCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
    var _primaryShot_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryShot_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryShot_shotDirectionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    var _secondaryHide_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _secondaryOpen_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    fun primaryDummyShot(clientTime: Int) {
        _primaryDummyShot_clientTimeCodec.encode(protocolBuffer, clientTime)
        // Model.currentObject, its space and the space's commandSender must all be non-null here.
        // Otherwise the !! operators throw NullPointerException.
        val command: SpaceCommand = SpaceCommand(Model.currentObject!!.id, _primaryDummyShotId, protocolBuffer)
        val space: ISpace = Model.currentObject!!.space!!
        // Flipped after all encodes and before sending, so the command is sent with the buffer in
        // its flipped state rather than mid-write.
        protocolBuffer.flip()
        space.commandSender!!.sendCommand(command)
        // Resetting here means the next command's encodes start in an empty buffer instead of
        // following this payload.
        protocolBuffer.clear()
    }

    /**
     * The payload order is clientTime, then shotId, then the list. For example, (1200, 3, [a, b])
     * encodes 1200, then 3, then the two-element list [a, b].
     */
    fun primaryHitStaticCommand(clientTime: Int, shotId: Int, impactPoints: List<Vector3>) {
        _primaryHitStaticCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _primaryHitStaticCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _primaryHitStaticCommand_impactPointsCodec.encode(protocolBuffer, impactPoints)
        val command: SpaceCommand = SpaceCommand(Model.currentObject!!.id, _primaryHitStaticCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject!!.space!!
        protocolBuffer.flip()
        space.commandSender!!.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Writes five fields in parameter order: clientTime, shotId, target, targetPosition,
     * impactPoints.
     */
    fun primaryHitTargetCommand(clientTime: Int, shotId: Int, target: IGameObject, targetPosition: Vector3, impactPoints: List<Vector3>) {
        _primaryHitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _primaryHitTargetCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _primaryHitTargetCommand_targetCodec.encode(protocolBuffer, target)
        _primaryHitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
        _primaryHitTargetCommand_impactPointsCodec.encode(protocolBuffer, impactPoints)
        val command: SpaceCommand = SpaceCommand(Model.currentObject!!.id, _primaryHitTargetCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject!!.space!!
        protocolBuffer.flip()
        space.commandSender!!.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Writes clientTime, shotId and shotDirection, and sends them under _primaryShotId.
     */
    fun primaryShot(clientTime: Int, shotId: Int, shotDirection: Vector3) {
        _primaryShot_clientTimeCodec.encode(protocolBuffer, clientTime)
        _primaryShot_shotIdCodec.encode(protocolBuffer, shotId)
        _primaryShot_shotDirectionCodec.encode(protocolBuffer, shotDirection)
        val command: SpaceCommand = SpaceCommand(Model.currentObject!!.id, _primaryShotId, protocolBuffer)
        val space: ISpace = Model.currentObject!!.space!!
        protocolBuffer.flip()
        space.commandSender!!.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Only clientTime is encoded. The action is identified by _secondaryHideId alone.
     */
    fun secondaryHide(clientTime: Int) {
        _secondaryHide_clientTimeCodec.encode(protocolBuffer, clientTime)
        val command: SpaceCommand = SpaceCommand(Model.currentObject!!.id, _secondaryHideId, protocolBuffer)
        val space: ISpace = Model.currentObject!!.space!!
        protocolBuffer.flip()
        space.commandSender!!.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Same shape as secondaryHide, but sent under _secondaryOpenId.
     */
    fun secondaryOpen(clientTime: Int) {
        _secondaryOpen_clientTimeCodec.encode(protocolBuffer, clientTime)
        val command: SpaceCommand = SpaceCommand(Model.currentObject!!.id, _secondaryOpenId, protocolBuffer)
        val space: ISpace = Model.currentObject!!.space!!
        protocolBuffer.flip()
        space.commandSender!!.sendCommand(command)
        protocolBuffer.clear()
    }
}
