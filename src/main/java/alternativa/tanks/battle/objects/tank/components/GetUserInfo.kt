/*
 * Query message whose userInfo stays null unless some handler fills it in.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo

class GetUserInfo : EntityMessage {
    var userInfo: UserInfo? = null
}
