/*
 * Hooks a battle chat model into the object load and unload lifecycle and overrides every chat
 * entry point of BattleChatModelBase (team header, player, team, spectator and system messages)
 * with an empty body, so calls reaching this class change nothing here.
 */
package tanks.client.html5.mobile.hud.chat

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import projects.tanks.multiplatform.battlefield.models.battle.gui.chat.BattleChatModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class BattleChatModel : BattleChatModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {

    }

    override fun objectUnloaded() {
    }

    override fun updateTeamHeader(header: String) {
    }

    override fun addMessage(userId: Long, message: String, type: BattleTeam) {
    }

    override fun addTeamMessage(userId: Long, message: String, type: BattleTeam) {
    }

    override fun addSpectatorTeamMessage(uid: String, message: String) {
    }

    override fun addSystemMessage(message: String, personal: Boolean) {
    }
}
