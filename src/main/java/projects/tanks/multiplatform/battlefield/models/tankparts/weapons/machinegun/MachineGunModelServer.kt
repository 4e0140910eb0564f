/*
 * Sends machine-gun events from the current game object to its space as commands. Each method
 * writes its arguments through matching codecs into one shared protocol buffer and wraps that
 * buffer in a SpaceCommand tagged with the current object's id and that method's command id. It
 * then flips the buffer, hands the command to the space's command sender and clears the buffer.
 * The codecs are fetched once, at construction, from the protocol service. All six methods share
 * the same buffer and the same encode, wrap, flip, send, clear order, so one call must finish
 * before the next starts writing.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun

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

class MachineGunModelServer (var model: IModel) {
    /**
     * Resolved through ServiceDelegate; the codec initializers below read it during construction,
     * so the protocol service must be available before an instance is created.
     */
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Command identifiers passed as the second SpaceCommand argument, one per send method:
     * fireCommand uses _fireCommandId, startFire uses _startFireId, and so on.
     */
    val _fireCommandId: Long = 1649733515180580712
    val _fireDummyCommandId: Long = 1731067144312672378
    val _hitStaticCommandId: Long = 756937246961756969
    val _hitTargetCommandId: Long = 438448502264023980
    val _startFireId: Long = 8198148163260728747
    val _stopFireId: Long = 5686106211661562107
    /**
     * Single buffer reused by every send method. It is filled by the codecs, flipped before
     * sending and cleared afterwards, so it is empty again when a method returns normally; if an
     * encode or the send throws, clear is not reached and the written bytes stay in the buffer.
     */
    private val protocolBuffer : ProtocolBuffer = Model.getModelProtocolBuffer()

    /**
     * One codec per argument; the order of the encode calls in each method is the wire order, so
     * reordering them changes the message layout.
     */
    private val _fireCommand_clientTimeCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _fireCommand_shotIdCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _fireCommand_shotDirectionXCodec : ICodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
    private val _fireCommand_shotDirectionYCodec : ICodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
    private val _fireCommand_shotDirectionZCodec : ICodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
    private val _fireDummyCommand_clientTimeCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _hitStaticCommand_clientTimeCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _hitStaticCommand_shotIdCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    /**
     * List codec over Vector3 elements; hitTargetCommand has its own separate instance for the
     * same kind of list.
     */
    private val _hitStaticCommand_impactPointsCodec : ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
    private val _hitTargetCommand_clientTimeCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _hitTargetCommand_targetCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    private val _hitTargetCommand_shotIdCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _hitTargetCommand_targetPositionCodec : ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    private val _hitTargetCommand_impactPointsCodec : ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
    private val _startFire_clientTimeCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val _stopFire_clientTimeCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    /**
     * Writes clientTime, shotId and the three direction components in that order; the direction
     * arrives already as Short values and this method does no conversion.
     */
    fun fireCommand(clientTime: Int, shotId: Int, shotDirectionX: Short, shotDirectionY: Short, shotDirectionZ: Short) {
        _fireCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _fireCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _fireCommand_shotDirectionXCodec.encode(protocolBuffer, shotDirectionX)
        _fireCommand_shotDirectionYCodec.encode(protocolBuffer, shotDirectionY)
        _fireCommand_shotDirectionZCodec.encode(protocolBuffer, shotDirectionZ)
        // The command is built with the object id and the buffer after every field is written; the
        // flip comes only after that and before the sender reads the buffer.
        val _command : SpaceCommand = SpaceCommand(Model.getCurrentObject().id, _fireCommandId, protocolBuffer)
        // Model.getCurrentObject() is read twice, once for the id and once for the space, so a
        // current object must stay set for the whole call.
        val space : ISpace = Model.getCurrentObject().space
        protocolBuffer.flip()
        space.commandSender.sendCommand(_command)
        // Clearing after the send leaves the buffer empty for the next command; without it, the
        // next call would write after these bytes.
        protocolBuffer.clear()
    }

    fun fireDummyCommand(clientTime: Int) {
        _fireDummyCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        val _command : SpaceCommand = SpaceCommand(Model.getCurrentObject().id, _fireDummyCommandId, protocolBuffer)
        val space : ISpace = Model.getCurrentObject().space
        protocolBuffer.flip()
        space.commandSender.sendCommand(_command)
        protocolBuffer.clear()
    }

    /**
     * Writes clientTime, then shotId, then the whole impactPoints list through the list codec.
     */
    fun hitStaticCommand(clientTime: Int, shotId: Int, impactPoints: List<Vector3>) {
        _hitStaticCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _hitStaticCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _hitStaticCommand_impactPointsCodec.encode(protocolBuffer, impactPoints)
        val _command : SpaceCommand = SpaceCommand(Model.getCurrentObject().id, _hitStaticCommandId, protocolBuffer)
        val space : ISpace = Model.getCurrentObject().space
        protocolBuffer.flip()
        space.commandSender.sendCommand(_command)
        protocolBuffer.clear()
    }

    /**
     * Wire order is clientTime, target, shotId, targetPosition, impactPoints, so shotId comes
     * after target here, unlike in hitStaticCommand.
     */
    fun hitTargetCommand(clientTime: Int, target: IGameObject, shotId: Int, targetPosition: Vector3, impactPoints: List<Vector3>) {
        _hitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _hitTargetCommand_targetCodec.encode(protocolBuffer, target)
        _hitTargetCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _hitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
        _hitTargetCommand_impactPointsCodec.encode(protocolBuffer, impactPoints)
        val _command : SpaceCommand = SpaceCommand(Model.getCurrentObject().id, _hitTargetCommandId, protocolBuffer)
        val space : ISpace = Model.getCurrentObject().space
        protocolBuffer.flip()
        space.commandSender.sendCommand(_command)
        protocolBuffer.clear()
    }

    /**
     * Carries only clientTime; startFire and stopFire differ only in the command id they send.
     */
    fun startFire(clientTime: Int) {
        _startFire_clientTimeCodec.encode(protocolBuffer, clientTime)
        val _command : SpaceCommand = SpaceCommand(Model.getCurrentObject().id, _startFireId, protocolBuffer)
        val space : ISpace = Model.getCurrentObject().space
        protocolBuffer.flip()
        space.commandSender.sendCommand(_command)
        protocolBuffer.clear()
    }

    fun stopFire(clientTime: Int) {
        _stopFire_clientTimeCodec.encode(protocolBuffer, clientTime)
        val _command : SpaceCommand = SpaceCommand(Model.getCurrentObject().id, _stopFireId, protocolBuffer)
        val space : ISpace = Model.getCurrentObject().space
        protocolBuffer.flip()
        space.commandSender.sendCommand(_command)
        protocolBuffer.clear()
    }


}
