/*
 * Sends the single blockProfile call for the current object. It encodes the flag into the shared
 * model buffer and builds a SpaceCommand from the object id and method id. It then flips the
 * buffer, sends the command through the space's command sender, and clears the buffer for reuse.
 */
package projects.tanks.multiplatform.panel.model.profilevisibility

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ProfileVisibilityModelServer(var model: IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    val _blockProfileId : Long = 6651135549664187771L


        private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer!!

        var _blockProfile_isBlockCodec : ICodec

        init {
            // true::class is Boolean's class, so this resolves a non-nullable Boolean codec.
            _blockProfile_isBlockCodec = protocol.getCodec(TypeCodecInfo(true::class, false))
        }

        fun blockProfile(isBlock: Boolean) {
            _blockProfile_isBlockCodec.encode(protocolBuffer, isBlock)
            val command = SpaceCommand(Model.currentObject.id, _blockProfileId, protocolBuffer)
            val space = Model.currentObject.space
            protocolBuffer.flip()
            space.commandSender.sendCommand(command)
            protocolBuffer.clear()

        }



    }
