/*
 * Reports shell hits to the server for the current game object in three forms: a hit on static
 * geometry, a hit on a tank, and a hit carried as one ShellHit value. Each method encodes its
 * arguments into the shared model protocol buffer in a fixed order. It then wraps the buffer in a
 * SpaceCommand carrying that method's id, flips the buffer, sends it through the object's space
 * and clears it. All codecs are fetched once in init and kept in one field per method argument.
 */
package projects.tanks.multiplatform.battlefield.models.user.remoteupdating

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

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellHit

class RemoteShellHitModelServer(model: IModel) {
    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val `_staticHitId` = 1302112798867919475L

    val `_tankHitId` = 7756281704720214127L

    val `_trajectoryHitId` = 2978124186467425324L

    private var `_staticHit_flightTimeMsCodec`: ICodec

    private var `_staticHit_shellIdCodec`: ICodec

    private var `_staticHit_impactPointsCodec`: ICodec

    private var `_tankHit_flightTimeMsCodec`: ICodec

    private var `_tankHit_shellIdCodec`: ICodec

    private var `_tankHit_targetCodec`: ICodec

    private var `_tankHit_targetPositionCodec`: ICodec

    private var `_tankHit_impactPointsCodec`: ICodec

    private var `_trajectoryHit_flightTimeMsCodec`: ICodec

    private var `_trajectoryHit_shellHitCodec`: ICodec

    /**
     * The order of the encode calls defines the layout of the arguments in the command, so it must
     * match the order the receiving side decodes. Here the layout is flightTimeMs, shellId,
     * impactPoints.
     */
    fun staticHit(flightTimeMs: Int, shellId: Int, impactPoints: List<Vector3>) {
        `_staticHit_flightTimeMsCodec`.encode(protocolBuffer, flightTimeMs)
        `_staticHit_shellIdCodec`.encode(protocolBuffer, shellId)
        `_staticHit_impactPointsCodec`.encode(protocolBuffer, impactPoints)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, `_staticHitId`, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // The command is built before the flip and sent after it, so the send sees the buffer only
        // once every argument is written. clear then resets the shared buffer so the next call
        // starts empty.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Encodes target with the IGameObject codec and targetPosition as a single Vector3, between
     * shellId and impactPoints. The full layout is flightTimeMs, shellId, target, targetPosition,
     * impactPoints.
     */
    fun tankHit(flightTimeMs: Int, shellId: Int, target: IGameObject, targetPosition: Vector3, impactPoints: List<Vector3>) {
        `_tankHit_flightTimeMsCodec`.encode(protocolBuffer, flightTimeMs)
        `_tankHit_shellIdCodec`.encode(protocolBuffer, shellId)
        `_tankHit_targetCodec`.encode(protocolBuffer, target)
        `_tankHit_targetPositionCodec`.encode(protocolBuffer, targetPosition)
        `_tankHit_impactPointsCodec`.encode(protocolBuffer, impactPoints)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, `_tankHitId`, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Sends only the flight time and one ShellHit; this method passes no separate shell id, target
     * or impact points.
     */
    fun trajectoryHit(flightTimeMs: Int, shellHit: ShellHit) {
        `_trajectoryHit_flightTimeMsCodec`.encode(protocolBuffer, flightTimeMs)
        `_trajectoryHit_shellHitCodec`.encode(protocolBuffer, shellHit)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, `_trajectoryHitId`, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Codecs are resolved once here rather than on every call. Each argument gets its own field
     * even where types repeat, as with the five Int codecs. Both impact point lists use a
     * ListCodecInfo wrapping the Vector3 codec.
     */
    init {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
        `_staticHit_flightTimeMsCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
        `_staticHit_shellIdCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
        `_staticHit_impactPointsCodec` = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
        `_tankHit_flightTimeMsCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
        `_tankHit_shellIdCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
        `_tankHit_targetCodec` = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        `_tankHit_targetPositionCodec` = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        `_tankHit_impactPointsCodec` = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
        `_trajectoryHit_flightTimeMsCodec` = protocol.getCodec(TypeCodecInfo(Int::class, false))
        `_trajectoryHit_shellHitCodec` = protocol.getCodec(TypeCodecInfo(ShellHit::class, false))
    }
}
