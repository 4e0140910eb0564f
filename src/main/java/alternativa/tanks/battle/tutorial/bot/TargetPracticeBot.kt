/*
 * Drives a tutorial target-practice bot that shoots back only after it takes damage. A behaviour
 * tree is built once in the constructor and updated on each tick before physics, and a damage
 * message sets wasHit, which gates that tree. After a hit, the tree clears the flag and targets
 * the tank tagged LocalTank. It then waits via delay(500, 1000), turns the weapon until the target
 * can be hit, shoots once and clears the target. The tree reads component fields that are only
 * resolved in initComponent, and ticking starts and stops with the add-to-battle and
 * remove-from-battle messages.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.tutorial.bots.BotData
import alternativa.tanks.battle.tutorial.bots.BotWeaponController
import alternativa.tanks.battle.tutorial.bots.SmokyBotTargetingComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.damageindicator.DamageMessage
import platform.ai.behaviourtree.NodeStatus
import platform.ai.behaviourtree.RootNodeBuilder
import platform.ai.behaviourtree.TimeProvider
import platform.ai.behaviourtree.TreeNode
import platform.ai.behaviourtree.action
import platform.ai.behaviourtree.condition
import platform.ai.behaviourtree.delay
import platform.ai.behaviourtree.repeatUntil

class TargetPracticeBot : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

    val behaviour: TreeNode
    /**
     * This is a flag rather than a counter, so several hits before the tree handles one still
     * produce a single shot.
     */
    var wasHit: Boolean = false

    lateinit var botData: BotData
    lateinit var botTargeting: SmokyBotTargetingComponent
    lateinit var botWeaponController: BotWeaponController

    init {
        val rootTreeNodeBuilder = RootNodeBuilder(GameTimeProvider())
        // Keep turning the weapon until the target can be hit
        val aimTmp = repeatUntil(NodeStatus.SUCCESS, rootTreeNodeBuilder.selector {
            sequence {
                condition {
                    botTargeting.canHitTarget()
                }
                action {
                    botWeaponController.stopRotation()
                }
            }
            // Returning FAILURE while rotating makes the selector fail, so repeatUntil keeps
            // looping. It succeeds only once canHitTarget holds and rotation has been stopped.
            action(NodeStatus.FAILURE) {
                botWeaponController.rotateWeaponToTarget()
            }
        })
        behaviour = rootTreeNodeBuilder.sequence {
            condition {
                wasHit
            }

            // Remove hit mark
            action {
                wasHit = false
            }

            action {
                findPlayerTank()
            }
            delay(500, 1000)

            +aimTmp

            action {
                botWeaponController.shootOnce()
            }

            // Remove target mark
            action {
                botData.currentTarget = null
            }
        }
    }

    override fun initComponent() {
        // Store prepared components from entity
        botData = entity.getComponent(BotData::class)
        botTargeting = entity.getComponent(SmokyBotTargetingComponent::class)
        botWeaponController = entity.getComponent(BotWeaponController::class)

        // The tree is registered for ticking only while the entity is in battle.
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(this)
        }
        entity.on(DamageMessage::class, 0, false) {
            wasHit = true
        }
    }

    internal fun findPlayerTank() {
        val playerEntity = world.findEntityByTag("LocalTank")
        botData.currentTarget = playerEntity
    }

    override fun tick(time: Int, deltaMillis: Int) {
        behaviour.update()
    }

    /**
     * This gives the tree's delay node game time, so waits follow world.gameTime instead of the
     * wall clock.
     */
    inner class GameTimeProvider : TimeProvider {
        override val currentTimeMs: Long
            get() = world.gameTime.toLong()
    }
}
