/*
 * Entity message that carries one user's UserInfo to the battle entity.
 */
package tanks.client.html5.mobile.hud.model.statistics

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo

data class SetTankUserInfo(val userInfo: UserInfo) : EntityMessage
