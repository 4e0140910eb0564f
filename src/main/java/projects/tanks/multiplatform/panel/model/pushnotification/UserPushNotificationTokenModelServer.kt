/*
 * Sends a device's push token to the server. storeToken writes the platform enum and then the
 * token string into the shared model buffer, addresses a SpaceCommand to Model.currentObject,
 * flips the buffer, sends through that object's space and clears it.
 */
package projects.tanks.multiplatform.panel.model.pushnotification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import projects.tanks.multiplatform.commons.models.pushnotification.NotificationClientPlatform

class UserPushNotificationTokenModelServer(var model: IModel) {

    private val protocol: alternativa.protocol.IProtocol by ServiceDelegate(alternativa.protocol.IProtocol::class)

    val _storeTokenId = 4529579403251442787L

    fun storeToken(platform: NotificationClientPlatform, token: String) {
        // Platform is written before token; swapping these two lines changes the byte order the
        // server has to read.
        _storeToken_platformCodec.encode(protocolBuffer, platform)
        _storeToken_tokenCodec.encode(protocolBuffer, token)
        val command = alternativa.client.network.command.SpaceCommand(Model.currentObject.id, _storeTokenId, protocolBuffer)
        val space = Model.currentObject.space
        // Flipping after both writes makes the whole platform-plus-token payload readable from
        // position zero.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    var protocolBuffer = Model.modelProtocolBuffer
    var _storeToken_platformCodec = protocol.getCodec(alternativa.protocol.info.EnumCodecInfo(projects.tanks.multiplatform.commons.models.pushnotification.NotificationClientPlatform::class, false))
    /**
     * Both codecs are obtained once per instance, after the protocol delegate above exists.
     */
    var _storeToken_tokenCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(String::class, false))
}
