/*
 * Builds and sends the twins weapon calls: a fire with a direction, a fire without one, a hit on
 * static geometry and a hit on a target object. Each public command writes its arguments with
 * codecs fetched at construction, in a fixed order the receiving side must read back the same way,
 * then hands over to send. Because the buffer is Model.modelProtocolBuffer, one command has to be
 * fully encoded and sent before anything else writes to that buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins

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

/**
 * Sends the twins commands of the current object; each encodes its arguments into the shared model
 * buffer, sends them under its method id and clears the buffer.
 */
class TwinsModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _fireCommandId: Long = 5169338290561861624L
    val _fireDummyCommandId: Long = 8311242035567012600L
    val _hitStaticCommandId: Long = 8209972331329609072L
    val _hitTargetCommandId: Long = 7814659058610051893L

    private val protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * These lookups run once, when the server object is built, not on every command.
     */
    private val intCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    private val byteCodec: ICodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    private val vector3Codec: ICodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    private val gameObjectCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

    fun fireCommand(clientTime: Int, barrel: Byte, shotId: Int, shotDirection: Vector3) {
        intCodec.encode(protocolBuffer, clientTime)
        byteCodec.encode(protocolBuffer, barrel)
        intCodec.encode(protocolBuffer, shotId)
        vector3Codec.encode(protocolBuffer, shotDirection)
        send(_fireCommandId)
    }

    fun fireDummyCommand(clientTime: Int, barrel: Byte) {
        intCodec.encode(protocolBuffer, clientTime)
        byteCodec.encode(protocolBuffer, barrel)
        send(_fireDummyCommandId)
    }

    fun hitStaticCommand(clientTime: Int, shotId: Int, hitPoint: Vector3) {
        intCodec.encode(protocolBuffer, clientTime)
        intCodec.encode(protocolBuffer, shotId)
        vector3Codec.encode(protocolBuffer, hitPoint)
        send(_hitStaticCommandId)
    }

    fun hitTargetCommand(clientTime: Int, shotId: Int, target: IGameObject, targetPosition: Vector3, hitPoint: Vector3) {
        intCodec.encode(protocolBuffer, clientTime)
        intCodec.encode(protocolBuffer, shotId)
        gameObjectCodec.encode(protocolBuffer, target)
        vector3Codec.encode(protocolBuffer, targetPosition)
        vector3Codec.encode(protocolBuffer, hitPoint)
        send(_hitTargetCommandId)
    }

    /**
     * Builds the command for Model.currentObject, flips the buffer, sends it, then clears the
     * buffer so the next command starts empty. Call it only while Model.currentObject is set.
     */
    private fun send(methodId: Long) {
        val command = SpaceCommand(Model.currentObject.id, methodId, protocolBuffer)
        protocolBuffer.flip()
        Model.currentObject.space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
