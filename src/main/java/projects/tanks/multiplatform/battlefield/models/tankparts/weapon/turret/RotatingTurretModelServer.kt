/*
 * Encodes and sends a turret update call. updateTurret writes three values into the shared
 * Model.modelProtocolBuffer in this order: client time as Int, incarnation id as Short, then the
 * turret state. It then wraps the buffer in a SpaceCommand addressed to the current object and
 * this method id, and sends it through that object's space. The codecs are looked up once, at
 * construction.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

open class RotatingTurretModelServer(private val model : IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val _updateTurretId: Long = 9104272051780892205L


  /**
   * This buffer is shared through Model. Each updateTurret call fills it, sends it and then clears
   * it.
   */
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  private val _updateTurret_clientTimeCodec: ICodec

private val _updateTurret_incarnationIdCodec: ICodec

private val _updateTurret_turretStateCommandCodec: ICodec


  init {
    _updateTurret_clientTimeCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(kotlin.Int::class, false))
_updateTurret_incarnationIdCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(kotlin.Short::class, false))
_updateTurret_turretStateCommandCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand::class, false))

  }



  fun updateTurret(clientTime: Int, incarnationId: Short, turretStateCommand: TurretStateCommand)  {
    // This encoding order fixes the layout of the sent bytes: time first, then incarnation id,
    // then the state.
    _updateTurret_clientTimeCodec.encode(protocolBuffer, clientTime as Any)
_updateTurret_incarnationIdCodec.encode(protocolBuffer, incarnationId as Any)
_updateTurret_turretStateCommandCodec.encode(protocolBuffer, turretStateCommand as Any)


    // The command is built from Model.currentObject, so a current object must be set before this
    // call.
    val command = SpaceCommand(Model.currentObject.id, _updateTurretId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)

        // Clearing resets the shared buffer so that the next call starts empty.
        protocolBuffer.clear()
  }
}
