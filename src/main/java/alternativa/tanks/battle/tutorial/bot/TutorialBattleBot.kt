/*
 * Drives a tutorial bot tank by updating a behaviour tree once per tick, before physics. On init
 * it collects sibling components from its entity and builds the tree, whose leaves call into those
 * components. Battle messages control ticking: joining the battle registers the tick function, and
 * being killed clears the bonus selection and unregisters it. The root runs four branches side by
 * side: periodic target selection, bonus collection or hunting, shooting, and movement.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.TankKilledMessage
import alternativa.tanks.battle.tutorial.bots.BotData
import alternativa.tanks.battle.tutorial.bots.BotDecisionMaker
import alternativa.tanks.battle.tutorial.bots.BotMovementController
import alternativa.tanks.battle.tutorial.bots.BotWeaponController
import alternativa.tanks.battle.tutorial.bots.ObstacleDetector
import alternativa.tanks.battle.tutorial.bots.ShootingState
import alternativa.tanks.battle.tutorial.bots.SmokyBotTargetingComponent
import alternativa.tanks.entity.EntityComponent
import platform.ai.behaviourtree.ActionNode
import platform.ai.behaviourtree.ConditionNode
import platform.ai.behaviourtree.NodeStatus
import platform.ai.behaviourtree.RootNodeBuilder
import platform.ai.behaviourtree.TimeProvider
import platform.ai.behaviourtree.TreeNode
import platform.ai.behaviourtree.action
import platform.ai.behaviourtree.condition
import platform.ai.behaviourtree.delay
import platform.ai.behaviourtree.repeatUntil

class TutorialBattleBot : EntityComponent(), TickFunction, TimeProvider {

    override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

    lateinit var botDecisionMaker: BotDecisionMaker
    lateinit var obstacleDetector: ObstacleDetector
    lateinit var botMovementController: BotMovementController
    lateinit var botWeaponController: BotWeaponController
    lateinit var botTargeting: SmokyBotTargetingComponent
    lateinit var botData: BotData
    lateinit var tankPhysics: TankPhysicsComponent

    lateinit var tree: TreeNode

    /**
     * Exposes world game time as a Long, so the tree builder, which is given this component,
     * measures its delays in game time.
     */
    override val currentTimeMs: Long
        get() = world.gameTime.toLong()

    override fun initComponent() {
        botDecisionMaker = entity.getComponent<BotDecisionMaker>()
        obstacleDetector = entity.getComponent<ObstacleDetector>()
        botMovementController = entity.getComponent<BotMovementController>()
        botWeaponController = entity.getComponent<BotWeaponController>()
        botTargeting = entity.getComponent<SmokyBotTargetingComponent>()
        botData = entity.getComponent<BotData>()
        tankPhysics = entity.getComponent<TankPhysicsComponent>()

        // Node lambdas read the lateinit fields when they run, not when they are built, so every
        // field must be set before the first tick.
        tree = buildBehaviourTree()

        entity.on<AddToBattleMessage> {
            world.addTickFunction(this)
        }
        // Resets the selected bonus to -1 and stops ticking until the next AddToBattleMessage
        // re-registers the tick.
        entity.on<TankKilledMessage> {
            botData.selectedBonusId = -1L
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Both time arguments are ignored, and the tree advances exactly one step per tick.
        tree.update()
    }

    private fun buildBehaviourTree(): TreeNode {
        val moveToNavPoint = ActionNode { botMovementController.moveToNavPoint() }
        // Two distances are used: within 300 the bot reverses, while a wider 400 check only halts
        // the bot when it is turning.
        val obstaclesOnTheWay = ConditionNode { obstacleDetector.detectObstacles(300F) }
        val obstacleOnAvoidanceDistance = ConditionNode { obstacleDetector.detectObstacles(400F) }
        val driveBack = ActionNode { botMovementController.driveBack() }
        val isTurning = ConditionNode { botMovementController.isTurning() }
        val stopMovement = ActionNode { botMovementController.stopMovement() }
        val updateTargetPosition = ActionNode { botDecisionMaker.updateTargetPosition() }
        val targetInAttackRange = ConditionNode { botDecisionMaker.isTargetInAttackRange() }
        val aimAtTarget = ActionNode { botWeaponController.rotateWeaponToTarget() }
        val canHitTarget = ConditionNode { botTargeting.canHitTarget() }
        val canShoot = ConditionNode { botTargeting.canShoot() }
        val shootOnce = ActionNode { botWeaponController.shootOnce() }
        val selectRandomPosition = ActionNode { botDecisionMaker.selectRandomPoint() }
        val centerWeapon = ActionNode { botWeaponController.centerWeapon() }
        val fakeRotateToTarget = ActionNode { botWeaponController.fakeRotateWeaponToTarget() }
        val shouldMiss = ConditionNode { botDecisionMaker.shouldMiss() }

        val builder = RootNodeBuilder(this)

        val isSelectedBonusValid = ConditionNode { botDecisionMaker.isSelectedBonusValid() }
        // Keeps repeating while the chosen bonus stays valid and ends once the validity check
        // fails.
        val waitForBonusPickup = repeatUntil(NodeStatus.FAILURE, isSelectedBonusValid)
        val takeBonus = builder.sequence {
            action { botDecisionMaker.selectBonus() }
            +isSelectedBonusValid
            not(waitForBonusPickup)
        }
        // Refreshes the target's position every 1000 ms for as long as the target remains valid.
        val hunt = repeatUntil(NodeStatus.FAILURE, builder.sequence {
            condition { botDecisionMaker.isTargetValid() }
            +updateTargetPosition
            delay(1000)
        })
        // Bonus collection is tried first, and hunting runs only when that branch fails.
        val think = builder.selector {
            +takeBonus
            +hunt
        }
        // Picks a new target, then waits 2000 ms before the next pick.
        val updateTarget = builder.sequence {
            action { botDecisionMaker.selectTarget() }
            delay(2000)
        }
        // Fires only when canHitTarget is false, so the shot is meant to miss. Otherwise the
        // selector falls through to the fake weapon rotation.
        val missingShot = builder.sequence {
            not(canHitTarget)
            +shootOnce
        }
        val missingShotTree = builder.selector {
            +missingShot
            not(fakeRotateToTarget)
        }
        // Succeeds when the target leaves attack range or a shot is fired after canHitTarget
        // succeeds, and otherwise keeps aiming.
        val aimedShot = builder.selector {
            not(targetInAttackRange)
            sequence {
                +canHitTarget
                +shootOnce
            }
            not(aimAtTarget)
        }
        // When canShoot fails, the inverted check makes the selector succeed without shooting.
        // Otherwise shouldMiss chooses the missing-shot loop, or the aimed loop is used.
        val tryToShoot = builder.sequence {
            +targetInAttackRange
            selector {
                not(canShoot)
                sequence {
                    +shouldMiss
                    action { botData.shootingState = ShootingState.MISSING_SHOT }
                    repeatUntil(NodeStatus.SUCCESS, missingShotTree)
                }
                // Records AIMED_SHOT but reports FAILURE, so the selector goes on to the
                // aimed-shot loop below.
                action(NodeStatus.FAILURE) { botData.shootingState = ShootingState.AIMED_SHOT }
                repeatUntil(NodeStatus.SUCCESS, aimedShot)
            }
        }
        // Runs only when tryToShoot fails, for example when the target is out of range. The state
        // action reports FAILURE so that centerWeapon still runs after the state is set to IDLE.
        val shoot = builder.selector {
            +tryToShoot
            action(NodeStatus.FAILURE) { botData.shootingState = ShootingState.IDLE }
            +centerWeapon
        }
        // Reversing for 1500 ms takes priority. Next, a turning bot stops when an obstacle is
        // within avoidance distance, and otherwise it heads to the nav point.
        val move = builder.selector {
            sequence {
                +obstaclesOnTheWay
                sequence {
                    +driveBack
                    delay(1500)
                }
            }
            sequence {
                +obstacleOnAvoidanceDistance
                +isTurning
                +stopMovement
            }
            +moveToNavPoint
        }

        // All four branches are updated on every tick.
        return builder.parallel {
            +updateTarget
            +think
            +shoot
            +move
        }
    }
}
