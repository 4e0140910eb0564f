/*
 * Encodes the client's outgoing Thunder commands and sends them to the space of the current model
 * object. Construction stores the model, takes the shared Model.modelProtocolBuffer and fetches
 * one codec per command argument. Each command method writes its arguments into that buffer in a
 * fixed order and wraps it in a SpaceCommand addressed to Model.currentObject. It then flips,
 * sends and clears the buffer. Because the buffer is shared, one command must finish before
 * another starts writing, and Model.currentObject must be set when a command is sent.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ThunderModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Sent with each SpaceCommand so the receiver knows which argument layout the buffer holds;
     * each method uses only its own id.
     */
    val _fireCommandId: Long = 2433076740552477163L
    val _fireDummyCommandId: Long = 5052106521703138055L
    val _hitStaticCommandId: Long = 4077976624352222646L
    val _hitTargetCommandId: Long = 3759487879654489657L

    lateinit var model: IModel
    /**
     * Refers to the same buffer as Model.modelProtocolBuffer, so every command written here shares
     * it with other users of that field.
     */
    lateinit var protocolBuffer: ProtocolBuffer

    lateinit var _fireCommand_clientTimeCodec: ICodec
    lateinit var _fireCommand_shotIdCodec: ICodec
    lateinit var _fireCommand_shotDirectionCodec: ICodec
    lateinit var _fireDummyCommand_clientTimeCodec: ICodec
    lateinit var _hitStaticCommand_clientTimeCodec: ICodec
    lateinit var _hitStaticCommand_shotIdCodec: ICodec
    lateinit var _hitStaticCommand_hitPointWorldCodec: ICodec
    lateinit var _hitTargetCommand_clientTimeCodec: ICodec
    lateinit var _hitTargetCommand_shotIdCodec: ICodec
    lateinit var _hitTargetCommand_targetCodec: ICodec
    lateinit var _hitTargetCommand_targetPositionCodec: ICodec
    lateinit var _hitTargetCommand_hitPointWorldCodec: ICodec

    /**
     * Every codec is fetched up front, and arguments of the same type still get separate fields,
     * one for each command and parameter.
     */
    init {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
        _fireCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _fireCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _fireCommand_shotDirectionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _fireDummyCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _hitStaticCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _hitStaticCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _hitStaticCommand_hitPointWorldCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _hitTargetCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _hitTargetCommand_shotIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _hitTargetCommand_targetCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _hitTargetCommand_targetPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _hitTargetCommand_hitPointWorldCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    /**
     * Wire order is clientTime, shotId, shotDirection, written back to back, so the receiver must
     * decode in exactly this order.
     */
    fun fireCommand(clientTime: Int, shotId: Int, shotDirection: Vector3) {
        _fireCommand_clientTimeCodec.encode(protocolBuffer, clientTime);
        _fireCommand_shotIdCodec.encode(protocolBuffer, shotId);
        _fireCommand_shotDirectionCodec.encode(protocolBuffer, shotDirection);
        val command = SpaceCommand(Model.currentObject.id, _fireCommandId, protocolBuffer);
        val space = Model.currentObject.space;
        // flip() comes after the last encode and before sendCommand, so the buffer is turned from
        // writing to reading just before it is handed over.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command);
        // Clearing after the send empties the shared buffer, so the next command does not append
        // to this one.
        protocolBuffer.clear()
    }

    /**
     * Writes a single Int, the client time, then runs the same flip, send and clear steps.
     */
    fun fireDummyCommand(clientTime: Int) {
        _fireDummyCommand_clientTimeCodec.encode(protocolBuffer, clientTime);
        val command = SpaceCommand(Model.currentObject.id, _fireDummyCommandId, protocolBuffer);
        val space = Model.currentObject.space;
        protocolBuffer.flip()
        space.commandSender.sendCommand(command);
        protocolBuffer.clear()
    }

    /**
     * Same layout as fireCommand, with the world hit point in place of the shot direction.
     */
    fun hitStaticCommand(clientTime: Int, shotId: Int, hitPointWorld: Vector3) {
        _hitStaticCommand_clientTimeCodec.encode(protocolBuffer, clientTime);
        _hitStaticCommand_shotIdCodec.encode(protocolBuffer, shotId);
        _hitStaticCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld);
        val command = SpaceCommand(Model.currentObject.id, _hitStaticCommandId, protocolBuffer);
        val space = Model.currentObject.space;
        protocolBuffer.flip()
        space.commandSender.sendCommand(command);
        protocolBuffer.clear()
    }

    /**
     * Writes clientTime, shotId, the target object, targetPosition and hitPointWorld; the two
     * Vector3 values can be told apart only by their order.
     */
    fun hitTargetCommand(clientTime: Int, shotId: Int, target: IGameObject, targetPosition: Vector3, hitPointWorld: Vector3) {
        _hitTargetCommand_clientTimeCodec.encode(protocolBuffer, clientTime);
        _hitTargetCommand_shotIdCodec.encode(protocolBuffer, shotId);
        _hitTargetCommand_targetCodec.encode(protocolBuffer, target);
        _hitTargetCommand_targetPositionCodec.encode(protocolBuffer, targetPosition);
        _hitTargetCommand_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld);
        val command = SpaceCommand(Model.currentObject.id, _hitTargetCommandId, protocolBuffer);
        val space = Model.currentObject.space;
        protocolBuffer.flip()
        space.commandSender.sendCommand(command);
        protocolBuffer.clear()
    }
}
