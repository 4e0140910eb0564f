/*
 * Sends the client's gauss weapon events (shots, hits and antenna changes) as binary commands.
 * Every method follows the same path: it encodes its arguments into the shared protocolBuffer, one
 * field codec per argument in a fixed order. It then wraps the buffer in a SpaceCommand tagged
 * with Model.currentObject's id and that method's command id, flips the buffer, sends the command
 * through the object's space, and clears the buffer. Model.currentObject must be set before any
 * call, and sends must not interleave, since they all write into one buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss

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

class GaussModelServer(var model: IModel) {
    /**
     * Read by every codec initializer below, so the protocol service must be resolvable when this
     * class is constructed, not just when a command is sent.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Fixed ids, one per sending method, placed in each SpaceCommand beside the object id; a
     * method must keep using its own id or its payload goes out under another command.
     */
    val _dummyShotCommandId: Long = 7943424066851175269L
    val _lowerAntennaId: Long = 612807183016374452L
    val _primaryHitStaticCommandId: Long = 3961605319254412646L
    val _primaryHitTargetCommandId: Long = 3643116574556679657L
    val _primaryShotCommandId: Long = 2979288369918481791L
    val _riseAntennaId: Long = 6570142516740874440L
    val _secondaryHitTargetCommandId: Long = 552571658123179529L
    /**
     * Shared by all methods here; each send leaves it cleared, so a call that throws before its
     * clear() leaves stray bytes for the next command.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * Field codecs are looked up once at construction, and each method then reuses them on every
     * call; each command field has its own codec property even when several share a type.
     */
    var _dummyShotCommand_clientTimeCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _lowerAntenna_clientTimeCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryHitStaticCommand_clientTimeCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryHitStaticCommand_shotIdCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryHitStaticCommand_hitPointWorldCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    var _primaryHitTargetCommand_clientTimeCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryHitTargetCommand_shotIdCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryHitTargetCommand_targetCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    var _primaryHitTargetCommand_targetPositionCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    var _primaryHitTargetCommand_hitPointWorldCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    var _primaryShotCommand_clientTimeCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryShotCommand_shotIdCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _primaryShotCommand_shotDirectionCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    var _riseAntenna_clientTimeCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _secondaryHitTargetCommand_clientTimeCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _secondaryHitTargetCommand_targetCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    var _secondaryHitTargetCommand_targetPositionCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    var _secondaryHitTargetCommand_localHitPositionCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    var _secondaryHitTargetCommand_worldHitPositionCodec: ICodec =
        protocol.getCodec(TypeCodecInfo(Vector3::class, false))

    /**
     * Payload is just the client time as one Int; the same encode, wrap, flip, send, clear order
     * repeats in every method below.
     */
    fun dummyShotCommand(clientTime: Int) {
        _dummyShotCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        val command = SpaceCommand(
            Model.currentObject.id,
            _dummyShotCommandId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        // Done after all fields are encoded and the command is built, immediately before sending.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Resets the buffer so the next command starts empty rather than appending to this
        // payload.
        protocolBuffer.clear()
    }

    /**
     * Same single-Int payload as the other antenna command, distinguished only by _lowerAntennaId.
     */
    fun lowerAntenna(clientTime: Int) {
        _lowerAntenna_clientTimeCodec.encode(protocolBuffer, clientTime)
        val command = SpaceCommand(
            Model.currentObject.id,
            _lowerAntennaId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun primaryHitStaticCommand(
        clientTime: Int,
        shotId: Int,
        hitPointWorld: Vector3
    ) {
        // Field order is clientTime, shotId, then hitPointWorld; the payload is two Ints followed
        // by one Vector3, and reordering these lines changes the byte layout.
        _primaryHitStaticCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _primaryHitStaticCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _primaryHitStaticCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
        val command = SpaceCommand(
            Model.currentObject.id,
            _primaryHitStaticCommandId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * The hit variant for when a shot strikes another object: it carries that object plus its
     * position alongside the world hit point.
     */
    fun primaryHitTargetCommand(
        clientTime: Int,
        shotId: Int,
        target: IGameObject,
        targetPosition: Vector3,
        hitPointWorld: Vector3
    ) {
        // Order is clientTime, shotId, target, targetPosition, hitPointWorld, matching the
        // parameter order.
        _primaryHitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _primaryHitTargetCommand_shotIdCodec.encode(protocolBuffer, shotId)
        // The target is written with the IGameObject codec rather than as a raw id.
        _primaryHitTargetCommand_targetCodec.encode(protocolBuffer, target)
        _primaryHitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
        _primaryHitTargetCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
        val command = SpaceCommand(
            Model.currentObject.id,
            _primaryHitTargetCommandId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun primaryShotCommand(
        clientTime: Int,
        shotId: Int,
        shotDirection: Vector3
    ) {
        // Layout is clientTime, shotId, shotDirection; the shotId sent here is the same kind of
        // value the primary hit commands carry.
        _primaryShotCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _primaryShotCommand_shotIdCodec.encode(protocolBuffer, shotId)
        _primaryShotCommand_shotDirectionCodec.encode(protocolBuffer, shotDirection)
        val command = SpaceCommand(
            Model.currentObject.id,
            _primaryShotCommandId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Mirror of lowerAntenna with its own id; both send only the client time.
     */
    fun riseAntenna(clientTime: Int) {
        _riseAntenna_clientTimeCodec.encode(protocolBuffer, clientTime)
        val command = SpaceCommand(
            Model.currentObject.id,
            _riseAntennaId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Unlike the primary hit commands, this one has no shotId and sends both a local and a world
     * hit position.
     */
    fun secondaryHitTargetCommand(
        clientTime: Int,
        target: IGameObject,
        targetPosition: Vector3,
        localHitPosition: Vector3,
        worldHitPosition: Vector3
    ) {
        // Written in order clientTime, target, targetPosition, localHitPosition, worldHitPosition:
        // one Int, one object, then three Vector3 values.
        _secondaryHitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _secondaryHitTargetCommand_targetCodec.encode(protocolBuffer, target)
        _secondaryHitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
        _secondaryHitTargetCommand_localHitPositionCodec.encode(protocolBuffer, localHitPosition)
        _secondaryHitTargetCommand_worldHitPositionCodec.encode(protocolBuffer, worldHitPosition)
        val command = SpaceCommand(
            Model.currentObject.id,
            _secondaryHitTargetCommandId,
            protocolBuffer
        )
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
