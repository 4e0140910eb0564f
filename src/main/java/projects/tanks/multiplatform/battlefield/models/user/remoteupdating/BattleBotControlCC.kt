/*
 * Carries the bot-control model's constructor data, which is one enabled flag that is false unless
 * set.
 */
package projects.tanks.multiplatform.battlefield.models.user.remoteupdating

class BattleBotControlCC(
    var enabled: Boolean = false
) {

    override fun toString(): String = "BattleBotControlCC [" +
            "enabled = $enabled " +
            "]"
}
