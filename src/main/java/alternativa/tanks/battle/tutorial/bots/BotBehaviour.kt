/*
 * Drives a tutorial bot tank by wiring its sibling components into a behaviour tree and updating
 * that tree once per tick before physics. initComponent fetches the decision, obstacle, movement,
 * weapon and targeting components from the same entity and builds the tree, whose leaves call into
 * them. The tick function is registered on AddToBattleMessage and removed on
 * RemoveFromBattleMessage, so the tree only updates while the tank is in battle. The class is also
 * the tree's clock, so every delay and doFor node measures world game time.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import platform.ai.behaviourtree.ActionNode
import platform.ai.behaviourtree.ConditionNode
import platform.ai.behaviourtree.RootNodeBuilder
import platform.ai.behaviourtree.TimeProvider
import platform.ai.behaviourtree.TreeNode
import platform.ai.behaviourtree.delay
import platform.ai.behaviourtree.doFor

class BotBehaviour : TickFunction, TimeProvider, EntityComponent() {
    override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

    /**
     * Passed to RootNodeBuilder as the TimeProvider, so delay(10000) means 10000 ms of world game
     * time, not wall-clock time.
     */
    override val currentTimeMs: Long
        get() = world.gameTime.toLong()

    lateinit var tree: TreeNode
    lateinit var botDecisionMaker: BotDecisionMaker
    lateinit var obstacleDetector: ObstacleDetector
    lateinit var botMovementController: BotMovementController
    lateinit var botWeaponController: BotWeaponController
    lateinit var botTargeting: SmokyBotTargetingComponent


    /**
     * The leaf lambdas read these lateinit fields only when the tree runs, and that can only start
     * after AddToBattleMessage registers the tick function.
     */
    override fun initComponent() {
        botDecisionMaker = entity.getComponent(BotDecisionMaker::class)
        obstacleDetector = entity.getComponent(ObstacleDetector::class)
        botMovementController = entity.getComponent(BotMovementController::class)
        botWeaponController = entity.getComponent(BotWeaponController::class)
        botTargeting = entity.getComponent(SmokyBotTargetingComponent::class)

        tree = buildBehaviourTree()

        entity.on(AddToBattleMessage::class, 0, false, {
            world.addTickFunction(this)
        })

        entity.on(RemoveFromBattleMessage::class, 0, false, {
            world.removeTickFunction(this)
        })
    }

    /**
     * Both parameters are ignored; time-dependent nodes read currentTimeMs instead.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        tree.update()
    }

    private fun buildBehaviourTree(): TreeNode {
        val selectTarget = ActionNode { botDecisionMaker.selectTarget() }
        val moveToTarget = ActionNode { botMovementController.moveToNavPoint() }
        // Two detection ranges: an obstacle within 300 makes the bot back up, while one within 500
        // only stops it if it is also turning (see movementTree).
        val obstaclesOnTheWay = ConditionNode({ obstacleDetector.detectObstacles(300.0f) })
        val obstacleOnAvoidanceDistance = ConditionNode({ obstacleDetector.detectObstacles(500.0f) })
        val driveBack = ActionNode { botMovementController.driveBack() }
        val haveRotation = ConditionNode({ botMovementController.isTurning() })
        val stopMovement = ActionNode { botMovementController.stopMovement() }
        val updateTargetPosition = ActionNode { botDecisionMaker.updateTargetPosition() }
        val targetInAttackRange = ConditionNode({ botDecisionMaker.isTargetInAttackRange() })
        val rotateWeapon = ActionNode { botWeaponController.rotateWeaponToTarget() }
        val stopRotation = ActionNode { botWeaponController.stopRotation() }
        val canHitTarget = ConditionNode({ botTargeting.canHitTarget() })
        val shoot = ActionNode { botWeaponController.startShooting() }
        val stopShooting = ActionNode { botWeaponController.stopShooting() }
        val selectRandomPosition = ActionNode { botDecisionMaker.selectRandomPoint() }
        val centerWeapon = ActionNode { botWeaponController.centerWeapon() }
        val fakeRotateToTarget = ActionNode { botWeaponController.fakeRotateWeaponToTarget() }
        val shouldMiss = ConditionNode({ botDecisionMaker.shouldMiss() })
        val savePreviousPosition = ActionNode { botMovementController.savePosition() }
        val isStayOnSamePosition = ConditionNode({ botMovementController.isNotMoving() })
        // Action with no effect
        val commitSuicide = ActionNode {}

        val builder = RootNodeBuilder(this)

        // After recording the position and waiting 10000 ms, the branch continues to commitSuicide
        // only if isStayOnSamePosition reports the tank has not moved.
        val suicideTree = builder.sequence {
            sequence {
                +savePreviousPosition
                delay(10000)
            }
            +isStayOnSamePosition
            +commitSuicide
        }
        // The condition is inverted: the bot fires only while canHitTarget is false, so shots are
        // taken when they cannot land, and otherwise falls back to stopShooting.
        val weaponMissingFireTree = builder.selector {
            sequence {
                not(canHitTarget)
                +shoot
            }
            +stopShooting
        }
        // Fire control runs alongside fakeRotateToTarget, so the turret still looks like it is
        // aiming while missing.
        val missingWeaponTree = builder.parallel {
            +weaponMissingFireTree
            +fakeRotateToTarget
        }
        val weaponFireTree = builder.selector {
            sequence {
                +canHitTarget
                +shoot
            }
            +stopShooting
        }
        val accurateWeaponTree = builder.parallel {
            +weaponFireTree
            +rotateWeapon
        }
        // In attack range, shouldMiss picks the missing or accurate branch; out of range, the
        // turret stops, re-centres and ceases fire.
        val weaponTree = builder.selector {
            sequence {
                +targetInAttackRange
                selector {
                    sequence {
                        +shouldMiss
                        +missingWeaponTree
                    }
                    +accurateWeaponTree
                }
            }
            sequence {
                +stopRotation
                +centerWeapon
                +stopShooting
            }
        }
        // In attack range the bot stops, picks a random point, pauses 3000 ms, then drives toward
        // it for 2000 ms.
        val attackMovementTree = builder.sequence {
            +targetInAttackRange
            sequence {
                +stopMovement
                +selectRandomPosition
                delay(3000)
            }
            doFor(2000L) {
                +moveToTarget
            }
        }
        // Branches are listed by priority: back up for 500 ms, stop while turning near an
        // obstacle, attack manoeuvring, and by default chase the target, refreshing its position
        // every 500 ms.
        val movementTree = builder.selector {
            sequence {
                +obstaclesOnTheWay
                sequence {
                    +driveBack
                    delay(500)
                }
            }
            sequence {
                +obstacleOnAvoidanceDistance
                +haveRotation
                +stopMovement
            }
            +attackMovementTree
            parallel {
                sequence {
                    +updateTargetPosition
                    delay(500)
                }
                +moveToTarget
            }
        }

        // All four branches share each update, with target reselection throttled to once per 2000
        // ms.
        return builder.parallel {
            sequence {
                +selectTarget
                delay(2000)
            }
            +movementTree
            +weaponTree
            +suicideTree
        }
    }
}
