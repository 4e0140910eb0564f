/*
 * Sends this client's shell-weapon actions to the server as space commands. Each public method
 * encodes its arguments, in a fixed order, into one protocol buffer taken from
 * Model.modelProtocolBuffer, using a codec per argument that is fetched when the object is built.
 * It then wraps the buffer in a SpaceCommand carrying the current object's id and that method's
 * command id, flips the buffer, and sends it through the current space's command sender. Finally
 * it clears the buffer. Model.currentObject must be set before any method is called, and calls
 * must not overlap while the shared buffer is being filled.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition

class ShellWeaponCommunicationModelServer(model: IModel) {

    /**
     * All codec fields below are initialized from this service in their property initializers, so
     * the service has to be resolvable when the class is constructed.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel = model

    /**
     * Each id tags one kind of command so the receiver can tell which method sent it. The five
     * send methods each pass exactly one of these ids to SpaceCommand.
     */
    val _tryToDummyShootId: Long = 6084140936135221501

    val _tryToHitId: Long = 5780090124727748179

    val _tryToShootId: Long = 2196643676780835911

    val _tryToShootToPositionId: Long = 8425173219860515491

    val _tryToShootWithTargetId: Long = 8425098034993629552

    /**
     * The same buffer is written by every send method and cleared at the end of each, so each
     * command carries only its own arguments.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * There is one codec field per method and argument. The order in which a method calls them
     * sets the byte layout the receiver must decode.
     */
    var _tryToDummyShoot_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    var _tryToDummyShoot_barrelIndexCodec: ICodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))

    var _tryToHit_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    var _tryToHit_shellHitCodec: ICodec = protocol.getCodec(TypeCodecInfo(ShellHit::class, false))

    var _tryToShoot_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    var _tryToShoot_barrelIndexCodec: ICodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))

    var _tryToShoot_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    var _tryToShoot_directionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

    var _tryToShootToPosition_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    var _tryToShootToPosition_barrelIndexCodec: ICodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))

    var _tryToShootToPosition_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    var _tryToShootToPosition_directionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

    var _tryToShootToPosition_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

    var _tryToShootWithTarget_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    var _tryToShootWithTarget_barrelIndexCodec: ICodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))

    var _tryToShootWithTarget_shotIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

    var _tryToShootWithTarget_directionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

    var _tryToShootWithTarget_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(TargetPosition::class, false))

    var _tryToShootWithTarget_localTargetPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

    fun tryToDummyShoot(clientTime: Int, barrelIndex: Byte) {
        // Client time is written first and the barrel index second. Swapping these lines would
        // change the layout on the wire.
        _tryToDummyShoot_clientTimeCodec.encode(protocolBuffer, clientTime)
        _tryToDummyShoot_barrelIndexCodec.encode(protocolBuffer, barrelIndex)
        // The command is built around the buffer itself, so it must be sent before the buffer is
        // cleared.
        val cmd = SpaceCommand(Model.currentObject.id, _tryToDummyShootId, protocolBuffer)
        val space = Model.currentObject.space
        // The buffer is flipped only after the command and space are obtained and just before
        // sending. The clear after sending leaves the buffer empty for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(cmd)
        protocolBuffer.clear()
    }

    fun tryToHit(clientTime: Int, shellHit: ShellHit) {
        _tryToHit_clientTimeCodec.encode(protocolBuffer, clientTime)
        // ShellHit is written whole by its own codec, so its inner layout depends on that codec
        // rather than on this method.
        _tryToHit_shellHitCodec.encode(protocolBuffer, shellHit)
        val cmd = SpaceCommand(Model.currentObject.id, _tryToHitId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(cmd)
        protocolBuffer.clear()
    }

    fun tryToShoot(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3) {
        _tryToShoot_clientTimeCodec.encode(protocolBuffer, clientTime)
        _tryToShoot_barrelIndexCodec.encode(protocolBuffer, barrelIndex)
        // Shot id follows the barrel index here and in the two targeted variants, so those three
        // layouts begin with the same four fields.
        _tryToShoot_shotIdCodec.encode(protocolBuffer, shotId)
        _tryToShoot_directionCodec.encode(protocolBuffer, direction)
        val cmd = SpaceCommand(Model.currentObject.id, _tryToShootId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(cmd)
        protocolBuffer.clear()
    }

    fun tryToShootToPosition(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, target: Vector3) {
        _tryToShootToPosition_clientTimeCodec.encode(protocolBuffer, clientTime)
        _tryToShootToPosition_barrelIndexCodec.encode(protocolBuffer, barrelIndex)
        _tryToShootToPosition_shotIdCodec.encode(protocolBuffer, shotId)
        _tryToShootToPosition_directionCodec.encode(protocolBuffer, direction)
        // The target point is written last, after the direction, which separates this layout from
        // the plain tryToShoot layout.
        _tryToShootToPosition_targetCodec.encode(protocolBuffer, target)
        val cmd = SpaceCommand(Model.currentObject.id, _tryToShootToPositionId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(cmd)
        protocolBuffer.clear()
    }

    fun tryToShootWithTarget(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, target: TargetPosition, localTargetPoint: Vector3) {
        _tryToShootWithTarget_clientTimeCodec.encode(protocolBuffer, clientTime)
        _tryToShootWithTarget_barrelIndexCodec.encode(protocolBuffer, barrelIndex)
        _tryToShootWithTarget_shotIdCodec.encode(protocolBuffer, shotId)
        _tryToShootWithTarget_directionCodec.encode(protocolBuffer, direction)
        // Both the TargetPosition and the local target point come after the direction. The target
        // uses its own type codec, so its size depends on that codec.
        _tryToShootWithTarget_targetCodec.encode(protocolBuffer, target)
        _tryToShootWithTarget_localTargetPointCodec.encode(protocolBuffer, localTargetPoint)
        val cmd = SpaceCommand(Model.currentObject.id, _tryToShootWithTargetId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(cmd)
        protocolBuffer.clear()
    }
}
