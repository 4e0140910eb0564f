/*
 * Sends uid validation requests to the server on behalf of the object that is current when the
 * call is made. Each method encodes the uid string into the buffer shared through
 * Model.modelProtocolBuffer and wraps it in a SpaceCommand tagged with its own method id. It then
 * hands the command to that object's space to send and clears the buffer. The two requests differ
 * only in the method id they carry.
 */
package projects.tanks.multiplatform.tanksservices.model.uidcheck

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class UidCheckModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var model: IModel

    /**
     * This buffer comes from Model rather than being owned here, so it is cleared after every send
     * and the next request starts from an empty buffer.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    public val _validateUidId: Long = 2873080777697289636

    public val _validateUidForPaidRenameId: Long = 586300670382369905

    private var _validateUid_uidCodec: ICodec

    private var _validateUidForPaidRename_uidCodec: ICodec

    public constructor(model: IModel) {
      this.model = model
      _validateUid_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
      _validateUidForPaidRename_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    public fun validateUid(uid: String) {
      _validateUid_uidCodec.encode(protocolBuffer, uid)
      // Model.currentObject is read at call time, so the request is addressed to whichever object
      // is current then; the stored model plays no part.
      val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _validateUidId, protocolBuffer)
      val space: ISpace = Model.currentObject.space
      // The buffer is flipped only after the uid has been written and before the command is sent.
      // clear follows the send.
      protocolBuffer.flip()
      space.commandSender.sendCommand(command)
      protocolBuffer.clear()
    }

    public fun validateUidForPaidRename(uid: String) {
      _validateUidForPaidRename_uidCodec.encode(protocolBuffer, uid)
      val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _validateUidForPaidRenameId, protocolBuffer)
      val space: ISpace = Model.currentObject.space
      protocolBuffer.flip()
      space.commandSender.sendCommand(command)
      protocolBuffer.clear()
    }
}
