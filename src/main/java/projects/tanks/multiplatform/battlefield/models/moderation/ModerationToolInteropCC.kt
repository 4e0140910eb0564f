/*
 * Holds four settings, two URL template strings and two flags. They are set either all at once by
 * the full constructor or one by one after the empty constructor, and toString prints them as
 * text.
 */
package projects.tanks.multiplatform.battlefield.models.moderation

class ModerationToolInteropCC {
    public lateinit var battleUrlTemplate: String
    constructor(battleUrlTemplate: String, eventOrganizerPermissions: Boolean, moderationMode: Boolean, userCarmaUrlTemplate: String) {
        this.battleUrlTemplate = battleUrlTemplate
        this.eventOrganizerPermissions = eventOrganizerPermissions
        this.moderationMode = moderationMode
        this.userCarmaUrlTemplate = userCarmaUrlTemplate
    }
    /**
     * Leaves both template strings unset. Reading either one, directly or through toString, throws
     * UninitializedPropertyAccessException until it is assigned.
     */
    constructor() {
    }
    public var eventOrganizerPermissions: Boolean = false

    public var moderationMode: Boolean = false

    public lateinit var userCarmaUrlTemplate: String
    public override fun toString(): String {
        var res = "ModerationToolInteropCC [";
        res += "battleUrlTemplate = " + battleUrlTemplate + " ";
        res += "eventOrganizerPermissions = " + eventOrganizerPermissions + " ";
        res += "moderationMode = " + moderationMode + " ";
        res += "userCarmaUrlTemplate = " + userCarmaUrlTemplate + " ";
        res += "]";
        return res;
    }

}
