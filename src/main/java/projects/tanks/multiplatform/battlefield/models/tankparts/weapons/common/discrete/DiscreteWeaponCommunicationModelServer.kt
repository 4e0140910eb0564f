/*
 * Sends a weapon's shot requests to the server. Each method writes its arguments into the shared
 * Model.modelProtocolBuffer in a fixed order. It then wraps the buffer in a SpaceCommand addressed
 * by Model.currentObject's id and the method id, flips the buffer, sends it through that object's
 * space, and clears it. tryToDummyShoot sends time and direction, and tryToShoot also sends a list
 * of TargetPosition. Because the buffer is shared by all models, one send must finish before
 * another starts writing.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class DiscreteWeaponCommunicationModelServer(
        private var model: IModel) {
    private  val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    public  val _tryToDummyShootId: Long = 3668076747003781473

    public  val _tryToShootId: Long = 9084617415930553131

    /**
     * This buffer belongs to Model, not to this instance, and each method leaves it cleared after
     * sending.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
    private var _tryToDummyShoot_clientTimeCodec: ICodec
    
    private var _tryToDummyShoot_directionCodec: ICodec
    
    private var _tryToShoot_clientTimeCodec: ICodec
    
    private var _tryToShoot_directionCodec: ICodec
    
    private var _tryToShoot_targetsCodec: ICodec
    
    /**
     * Codecs are fetched once per instance, so the protocol service must be registered before
     * construction.
     */
    init {
        _tryToDummyShoot_clientTimeCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Int::class,false))
        _tryToDummyShoot_directionCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.math.Vector3::class,false))
        _tryToShoot_clientTimeCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(Int::class,false))
        _tryToShoot_directionCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.math.Vector3::class,false))
        _tryToShoot_targetsCodec = protocol.getCodec(alternativa.protocol.info.ListCodecInfo(alternativa.protocol.info.TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition::class,false),false))
    }

    /**
     * Writes clientTime first, then direction, and the receiver must decode them in that order.
     */
    public fun tryToDummyShoot(clientTime: Int, direction: alternativa.math.Vector3): Unit {
        _tryToDummyShoot_clientTimeCodec.encode(protocolBuffer, clientTime)
        _tryToDummyShoot_directionCodec.encode(protocolBuffer, direction)
        // Model.currentObject must be the firing object, since it supplies both the command's
        // target id and the space that sends it.
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _tryToDummyShootId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Switch the buffer to reading before the command is sent, then reset it for reuse
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Works like tryToDummyShoot, with targets encoded third through the list codec. An empty list
     * is still encoded.
     */
    public fun tryToShoot(clientTime: Int, direction: alternativa.math.Vector3, targets: List<projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition>): Unit {
        _tryToShoot_clientTimeCodec.encode(protocolBuffer, clientTime)
        _tryToShoot_directionCodec.encode(protocolBuffer, direction)
        _tryToShoot_targetsCodec.encode(protocolBuffer, targets)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _tryToShootId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flip, send and clear must run in the same order as in tryToDummyShoot.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
