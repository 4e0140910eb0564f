/*
 * Sends three calls from the client to the server on behalf of the current object. Each method
 * encodes its arguments into the shared model protocol buffer and wraps that buffer in a
 * SpaceCommand keyed by Model.currentObject's id and the method id. It then flips the buffer,
 * sends the command through the object's space command sender, and clears the buffer for the next
 * call.
 */
package projects.tanks.multiplatform.panel.model.profile.usersettings

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode

class SettingsModelServer(var model: IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    val _setReceivePersonalMessagesId : Long = 7698979133362054614L
        val _showSettingsId : Long = 3279690199657104873L
        val _uploadClientSettingsId : Long = 6896599104430193688L


        /**
         * Buffer taken from Model and reused by every send; the !! throws if Model has no buffer
         * when this server is constructed.
         */
        private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer!!

        var _setReceivePersonalMessages_modeCodec : ICodec

        var _uploadClientSettings_settingsCodec : ICodec

        init {
            _setReceivePersonalMessages_modeCodec = protocol.getCodec(EnumCodecInfo(PersonalMessageReceiveMode::class, false))
            // The settings go over as one whole ClientStoredSettings object through a single
            // non-nullable type codec.
            _uploadClientSettings_settingsCodec = protocol.getCodec(TypeCodecInfo(ClientStoredSettings::class, false))
        }

        fun setReceivePersonalMessages(mode: PersonalMessageReceiveMode) {
            _setReceivePersonalMessages_modeCodec.encode(protocolBuffer, mode)
            val command = SpaceCommand(Model.currentObject.id, _setReceivePersonalMessagesId, protocolBuffer)
            val space = Model.currentObject.space
            // Flip comes after encoding and before sending, and clear after sending, so each call
            // starts from a cleared buffer; the command already holds this same buffer reference.
            protocolBuffer.flip()
            space.commandSender.sendCommand(command)
            protocolBuffer.clear()

        }
            /**
             * Nothing is encoded here, so the command carries only the object and method ids and
             * whatever the buffer holds, normally nothing after the previous clear.
             */
            fun showSettings() {
                val command = SpaceCommand(Model.currentObject.id, _showSettingsId, protocolBuffer)
                val space = Model.currentObject.space
                protocolBuffer.flip()
                space.commandSender.sendCommand(command)
                protocolBuffer.clear()
            }
            fun uploadClientSettings(settings: ClientStoredSettings) {
                _uploadClientSettings_settingsCodec.encode(protocolBuffer, settings)
                val command = SpaceCommand(Model.currentObject.id, _uploadClientSettingsId, protocolBuffer)
                val space = Model.currentObject.space
                protocolBuffer.flip()
                space.commandSender.sendCommand(command)
                protocolBuffer.clear()
            }



    }
