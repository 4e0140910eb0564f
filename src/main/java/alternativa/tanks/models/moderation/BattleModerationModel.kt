/*
 * Receives the server's moderation callbacks for battle info and user lookups. All three are
 * handled with empty bodies, so they change nothing on the client.
 */
package alternativa.tanks.models.moderation

import projects.tanks.multiplatform.battlefield.models.moderation.BattleInfo
import projects.tanks.multiplatform.battlefield.models.moderation.BattleModerationModelBase

class BattleModerationModel : BattleModerationModelBase() {

    override fun battleInfo(info: BattleInfo) {
    }

    override fun userFound(id: Long, uid: String, rank: Int) {
    }

    override fun userNotFound() {
    }

}
