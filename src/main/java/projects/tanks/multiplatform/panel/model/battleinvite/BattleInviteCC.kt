/*
 * Carries the model's constructor data, a nullable sound resource, and renders it as text for
 * logging.
 */
package projects.tanks.multiplatform.panel.model.battleinvite

import alternativa.resources.types.SoundResource

open class BattleInviteCC (
    var soundNotification: SoundResource? = null
) {
    override fun toString(): String {
        return "BattleInviteCC [soundNotification = $soundNotification ]"
    }
}
