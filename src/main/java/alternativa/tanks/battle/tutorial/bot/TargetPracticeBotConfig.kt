/*
 * Sets up a battle entity as a target-practice bot. The config is itself a function applied to an
 * entity. It adds a TargetPracticeBot component and a component that, when the entity leaves
 * battle, runs the kill callback and then schedules the entity's destruction.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class TargetPracticeBotConfig(val killCallback: () -> Unit) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(TargetPracticeBot::class)

        // The init block copies this config's callback into the component's lateinit field, which
        // must be set before the removal message can arrive.
        entity.createComponent(DestroyWhenRemovedFromBattle::class, {
            init(this@TargetPracticeBotConfig.killCallback)
        })
    }

    class DestroyWhenRemovedFromBattle : EntityComponent() {
        lateinit var killCallback: () -> Unit

        fun init(killCallback: () -> Unit) {
            this.killCallback = killCallback
        }

        override fun initComponent() {
            entity.on(RemoveFromBattleMessage::class, 0, false, {
                killCallback()
                world.destroyEntityDelayed(entity)
            })
        }
    }
}
