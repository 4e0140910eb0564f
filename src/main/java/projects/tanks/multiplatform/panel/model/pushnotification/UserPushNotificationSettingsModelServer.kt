/*
 * Sends changes to push-notification settings to the server. Each method encodes any arguments
 * into the shared model buffer, wraps it in a SpaceCommand addressed to Model.currentObject under
 * that method's id, flips the buffer, hands the command to the object's space and clears the
 * buffer. Because protocolBuffer is the single Model.modelProtocolBuffer, calls must not
 * interleave, and Model.currentObject must already be the target object.
 */
package projects.tanks.multiplatform.panel.model.pushnotification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum

class UserPushNotificationSettingsModelServer(var model: IModel) {

    private val protocol: alternativa.protocol.IProtocol by ServiceDelegate(alternativa.protocol.IProtocol::class)

    val _cancelNotificationsId = 5649188842788738109L

    fun cancelNotifications() {
        // The command only refers to the buffer; flipping before sending sets the readable range
        // to what was written, here nothing, so the payload is empty.
        val command = alternativa.client.network.command.SpaceCommand(Model.currentObject.id, _cancelNotificationsId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Resets the shared buffer so the next command starts writing at position zero instead of
        // after this payload.
        protocolBuffer.clear()
    }

    val _enableNotificationsId = 6009658791204443302L

    fun enableNotifications() {
        val command = alternativa.client.network.command.SpaceCommand(Model.currentObject.id, _enableNotificationsId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    val _setDisabledNotificationTypesId = 1811628709433837915L

    fun setDisabledNotificationTypes(notificationTypes: List<PushNotificationTypeEnum>) {
        // Arguments must be written before the flip; an empty list is still encoded and sent.
        _setDisabledNotificationTypes_notificationTypesCodec.encode(protocolBuffer, notificationTypes)
        val command = alternativa.client.network.command.SpaceCommand(Model.currentObject.id, _setDisabledNotificationTypesId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * Declared after the methods but set during construction, so every method sees it; it is the
     * buffer shared through Model, not a private copy.
     */
    var protocolBuffer = Model.modelProtocolBuffer
    /**
     * Codec for a list of PushNotificationTypeEnum values, fetched once per instance from the
     * protocol service declared above it.
     */
    var _setDisabledNotificationTypes_notificationTypesCodec = protocol.getCodec(alternativa.protocol.info.ListCodecInfo(alternativa.protocol.info.EnumCodecInfo(projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum::class, false), false))
}
