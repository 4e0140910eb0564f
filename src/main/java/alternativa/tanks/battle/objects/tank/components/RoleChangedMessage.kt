/*
 * Message telling an entity that its boss relation role has changed to the given role.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole

class RoleChangedMessage(
        val role: BossRelationRole
) : EntityMessage
