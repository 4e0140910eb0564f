/*
 * Constructor data for the chat model: two flags, both false unless given.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.chat

open class BattleChatCC(var commonBattleChatEnabled: Boolean = false, var teamBattleChatEnabled: Boolean = false) {

    /**
     * Each field is followed by a space, e.g. "BattleChatCC [commonBattleChatEnabled = true
     * teamBattleChatEnabled = false ]".
     */
    override fun toString(): String {
        var res = "BattleChatCC ["
        res += "commonBattleChatEnabled = $commonBattleChatEnabled" + " "
        res += "teamBattleChatEnabled = $teamBattleChatEnabled" + " "
        res += "]"
        return res
    }
}
