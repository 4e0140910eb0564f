/*
 * Picks the shield bitmap for a team relation. Each bitmap is decoded from its raw resource the
 * first time it is asked for, then reused.
 */
package alternativa.tanks.display.resistance

import android.graphics.Bitmap
import projects.tanks.battlefield.R
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.battle.hud.TeamRelation

object ResistanceShieldIcon {
    private val greenShield by lazy { EmbeddedResources.resourceToBitmap(R.raw.usertitle_green_shield) }
    private val redShield by lazy { EmbeddedResources.resourceToBitmap(R.raw.usertitle_red_shield) }

    /**
     * This `when` has no else branch, so a new TeamRelation value needs a branch here.
     */
    fun getBitmap(teamRelation: TeamRelation): Bitmap = when(teamRelation) {
        TeamRelation.ALLY  -> greenShield
        TeamRelation.ENEMY -> redShield
    }
}
