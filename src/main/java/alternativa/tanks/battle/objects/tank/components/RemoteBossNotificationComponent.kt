/*
 * When the role changes to BOSS, sends one ShowInfiniteEffectMessage for each supply in
 * infiniteEffectSupplies. Any other role sends nothing, and no message here takes the effect away.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole

class RemoteBossNotificationComponent : EntityComponent() {
    override fun initComponent() {
        entity.on(RoleChangedMessage::class, 0, false) {
            if(it.role == BossRelationRole.BOSS)
                setInfiniteSuppliesEffect()
        }
    }

    private fun setInfiniteSuppliesEffect() {
        for (type in infiniteEffectSupplies) {
            entity.send(ShowInfiniteEffectMessage(type))
        }
    }
}
