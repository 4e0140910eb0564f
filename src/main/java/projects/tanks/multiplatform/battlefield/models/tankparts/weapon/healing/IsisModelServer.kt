/*
 * Sends the Isis weapon's client-to-server commands. Each of the four send methods encodes its
 * arguments into the shared model protocol buffer, using one codec per parameter. It then wraps
 * the buffer in a SpaceCommand addressed to Model.currentObject with a fixed method id, flips the
 * buffer, sends the command through that object's space and clears the buffer. Model.currentObject
 * must point at the weapon's object before any call. Because all calls share one buffer, a send
 * must finish before another starts encoding.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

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

class IsisModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    /**
     * This is the buffer held by Model.modelProtocolBuffer; each send method clears it at the end
     * so that the next command starts empty.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * These codecs are looked up once, when IsisModelBase.initCodecs constructs this server, so
     * the protocol service must be available at that point.
     */
    var _resetTarget_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _setTarget_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _setTarget_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    var _setTarget_targetIncarnationCodec: ICodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
    var _setTarget_localHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    var _stopWeaponCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _tickCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    var _tickCommand_targetIncarnationCodec: ICodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
    var _tickCommand_targetPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    var _tickCommand_localHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))


    /**
     * Outbound method ids; they differ from the inbound ids in IsisModelBase even where the method
     * names match, as with resetTarget and setTarget.
     */
    val _resetTargetId: Long = 1354967048436810550
    val _setTargetId: Long = 3111059653472267657
    val _stopWeaponCommandId: Long = 9158089826830690211
    val _tickCommandId: Long = 1356698539614734948

    fun resetTarget(time: Int) {
        _resetTarget_timeCodec.encode(protocolBuffer, time)
        val command = SpaceCommand(Model.currentObject.id, _resetTargetId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flipping before the send makes the encoded bytes readable. The clear after it resets the
        // shared buffer; without that clear, this command's bytes would be sent in front of the
        // next command's.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Encodes time, target, incarnation and hit point in that order; unlike tickCommand it sends
     * the target object itself rather than a position.
     */
    fun setTarget(time: Int, target: IGameObject, targetIncarnation: Short, localHitPoint: Vector3) {
        _setTarget_timeCodec.encode(protocolBuffer, time)
        _setTarget_targetCodec.encode(protocolBuffer, target)
        _setTarget_targetIncarnationCodec.encode(protocolBuffer, targetIncarnation)
        _setTarget_localHitPointCodec.encode(protocolBuffer, localHitPoint)
        val command = SpaceCommand(Model.currentObject.id, _setTargetId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun stopWeaponCommand(time: Int) {
        _stopWeaponCommand_timeCodec.encode(protocolBuffer, time)
        val command = SpaceCommand(Model.currentObject.id, _stopWeaponCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Follows the same send sequence as setTarget but carries the target's position instead of the
     * target object, encoding time, incarnation, position and local hit point in that order.
     */
    fun tickCommand(time: Int, targetIncarnation: Short, targetPosition: Vector3, localHitPoint: Vector3) {
        _tickCommand_timeCodec.encode(protocolBuffer, time)
        _tickCommand_targetIncarnationCodec.encode(protocolBuffer, targetIncarnation)
        _tickCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
        _tickCommand_localHitPointCodec.encode(protocolBuffer, localHitPoint)
        val command = SpaceCommand(Model.currentObject.id, _tickCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
