/*
 * Sends the shaft weapon's player actions to the server as space commands addressed to
 * Model.currentObject. Each send method writes its arguments into protocolBuffer through one codec
 * per field, in a fixed order. It then wraps the buffer in a SpaceCommand with that action's
 * command id. It calls flip, hands the command to the object's space command sender, and clears
 * the buffer. The buffer starts as Model.modelProtocolBuffer, so anything else that writes to it
 * between a method's first encode and its clear would mix into that payload, and
 * Model.currentObject must be set before any call.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft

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

class ShaftModelServer(
        var model: IModel
) {
        /**
         * Resolved through ServiceDelegate. The codec fields below call it while they are
         * initialised, so the protocol service has to be available when this class is constructed.
         */
        private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

        /**
         * Each id is passed as the second SpaceCommand argument and is the only thing that tells
         * the receiver which of the six actions a payload belongs to.
         */
        val _activateManualTargetingCommandId: Long = 7949846481892074873L
        val _aimedShotCommandId: Long = 2859239620496928991L
        val _beginEnergyDrainCommandId: Long = 1652131745722741616L
        val _quickShotCommandId: Long = 4554294982104319432L
        val _stopManualTargetingCommandId: Long = 3081553996924412502L
        val _tickId: Long = 8241982569836302575L

        /**
         * Declared var, so the target buffer can be replaced. The methods read it again on every
         * call rather than caching it.
         */
        var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

        /**
         * The boolean in TypeCodecInfo follows parameter nullability. It is false here for Int and
         * also for the Short and Float fields. It is true for every Vector3 and IGameObject field,
         * matching the nullable parameters those fields encode.
         */
        var _aimedShotCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        var _aimedShotCommand_staticHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        var _aimedShotCommand_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
        var _aimedShotCommand_targetHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        var _aimedShotCommand_targetIncarnationCodec: ICodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
        var _aimedShotCommand_targetPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        var _aimedShotCommand_hitPointWorldCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))

        var _beginEnergyDrainCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

        var _quickShotCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        var _quickShotCommand_staticHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        var _quickShotCommand_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
        var _quickShotCommand_targetHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        var _quickShotCommand_targetIncarnationCodec: ICodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
        var _quickShotCommand_targetPositionCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        var _quickShotCommand_hitPointWorldCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))

        var _tick_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        var _tick_projectionOnVerticalAxisCodec: ICodec = protocol.getCodec(TypeCodecInfo(Float::class, false))
        var _tick_targetCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
        var _tick_targetHitPointCodec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))

        /**
         * Encodes no fields, so the command carries only the object id and the command id.
         */
        fun activateManualTargetingCommand() {
                // The command is built before flip, and every method here keeps the same build,
                // flip, send, clear order.
                val command = SpaceCommand(Model.currentObject.id, _activateManualTargetingCommandId, protocolBuffer)
                val space: ISpace = Model.currentObject.space
                protocolBuffer.flip()
                space.commandSender.sendCommand(command)
                protocolBuffer.clear()
        }

        /**
         * Fields are written in parameter order. The receiver has to read them in exactly this
         * order, so adding, removing or reordering a parameter means changing the codec list and
         * this encode sequence together. Any of the five nullable arguments may be null, for
         * example a shot that hits nothing and passes null target.
         */
        fun aimedShotCommand(time: Int, staticHitPoint: Vector3?, target: IGameObject?, targetHitPoint: Vector3?, targetIncarnation: Short, targetPosition: Vector3?, hitPointWorld: Vector3?) {
                _aimedShotCommand_timeCodec.encode(protocolBuffer, time)
                _aimedShotCommand_staticHitPointCodec.encode(protocolBuffer, staticHitPoint)
                _aimedShotCommand_targetCodec.encode(protocolBuffer, target)
                _aimedShotCommand_targetHitPointCodec.encode(protocolBuffer, targetHitPoint)
                _aimedShotCommand_targetIncarnationCodec.encode(protocolBuffer, targetIncarnation)
                _aimedShotCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
                _aimedShotCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
                val command = SpaceCommand(Model.currentObject.id, _aimedShotCommandId, protocolBuffer)
                val space: ISpace = Model.currentObject.space
                protocolBuffer.flip()
                space.commandSender.sendCommand(command)
                // Clearing after the send leaves the buffer empty for the next command.
                protocolBuffer.clear()
        }

        /**
         * Encodes a single Int, which is a one-field payload under its own id.
         */
        fun beginEnergyDrainCommand(time: Int) {
                _beginEnergyDrainCommand_timeCodec.encode(protocolBuffer, time)
                val command = SpaceCommand(Model.currentObject.id, _beginEnergyDrainCommandId, protocolBuffer)
                val space: ISpace = Model.currentObject.space
                protocolBuffer.flip()
                space.commandSender.sendCommand(command)
                protocolBuffer.clear()
        }

        /**
         * Takes the same fields in the same order as aimedShotCommand but uses separate codec
         * instances, so only _quickShotCommandId tells the two shot kinds apart.
         */
        fun quickShotCommand(time: Int, staticHitPoint: Vector3?, target: IGameObject?, targetHitPoint: Vector3?, targetIncarnation: Short, targetPosition: Vector3?, hitPointWorld: Vector3?) {
                _quickShotCommand_timeCodec.encode(protocolBuffer, time)
                _quickShotCommand_staticHitPointCodec.encode(protocolBuffer, staticHitPoint)
                _quickShotCommand_targetCodec.encode(protocolBuffer, target)
                _quickShotCommand_targetHitPointCodec.encode(protocolBuffer, targetHitPoint)
                _quickShotCommand_targetIncarnationCodec.encode(protocolBuffer, targetIncarnation)
                _quickShotCommand_targetPositionCodec.encode(protocolBuffer, targetPosition)
                _quickShotCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
                val command = SpaceCommand(Model.currentObject.id, _quickShotCommandId, protocolBuffer)
                val space: ISpace = Model.currentObject.space
                protocolBuffer.flip()
                space.commandSender.sendCommand(command)
                protocolBuffer.clear()
        }

        /**
         * Like activateManualTargetingCommand, it sends an empty payload and differs only in its
         * id.
         */
        fun stopManualTargetingCommand() {
                val command = SpaceCommand(Model.currentObject.id, _stopManualTargetingCommandId, protocolBuffer)
                val space: ISpace = Model.currentObject.space
                protocolBuffer.flip()
                space.commandSender.sendCommand(command)
                protocolBuffer.clear()
        }

        /**
         * Writes clientTime, then the Float projection, then the optional target and its hit
         * point. Both target and targetHitPoint may be null when nothing is aimed at.
         */
        fun tick(clientTime: Int, projectionOnVerticalAxis: Float, target: IGameObject?, targetHitPoint: Vector3?) {
                _tick_clientTimeCodec.encode(protocolBuffer, clientTime)
                _tick_projectionOnVerticalAxisCodec.encode(protocolBuffer, projectionOnVerticalAxis)
                _tick_targetCodec.encode(protocolBuffer, target)
                _tick_targetHitPointCodec.encode(protocolBuffer, targetHitPoint)
                val command = SpaceCommand(Model.currentObject.id, _tickId, protocolBuffer)
                val space: ISpace = Model.currentObject.space
                protocolBuffer.flip()
                space.commandSender.sendCommand(command)
                protocolBuffer.clear()
        }
}
