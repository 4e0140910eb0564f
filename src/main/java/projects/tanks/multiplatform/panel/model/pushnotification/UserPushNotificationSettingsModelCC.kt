/*
 * Holds the settings record the model is constructed from: the notification types turned off and a
 * master on/off switch.
 */
package projects.tanks.multiplatform.panel.model.pushnotification

import projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum

public class UserPushNotificationSettingsModelCC() {
    /**
     * The no-argument constructor leaves this unset, so reading it, including through toString,
     * throws until it is assigned.
     */
    public lateinit var disabledNotificationTypes: List<PushNotificationTypeEnum>

    public var notificationsEnabled: Boolean = false

    constructor(disabledNotificationTypes: List<PushNotificationTypeEnum>, notificationsEnabled: Boolean) : this() {
        this.disabledNotificationTypes = disabledNotificationTypes
        this.notificationsEnabled = notificationsEnabled
    }

    public override fun toString(): String {
        // With an empty list and the switch off this yields "UserPushNotificationSettingsModelCC
        // [disabledNotificationTypes = [] notificationsEnabled = false ]".
        var res = "UserPushNotificationSettingsModelCC [disabledNotificationTypes = $disabledNotificationTypes "
        res += "notificationsEnabled = $notificationsEnabled "
        res += "]"
        return res
    }

}
