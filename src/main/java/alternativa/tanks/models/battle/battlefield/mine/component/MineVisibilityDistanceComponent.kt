/*
 * Shows, hides and fades a mine's graphics each tick based on whether the mine belongs to an enemy
 * and how far away the local tank is. init must supply the mine data and callbacks before the
 * first tick. initComponent fetches the state, battle and graphics components from the same
 * entity. Installing the mine registers this component as a tick function with the world, and
 * removing it from battle unregisters it.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.math.Vector3
import alternativa.math.distance
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.battle.battlefield.mine.MineData
import alternativa.tanks.models.battle.battlefield.mine.MineState
import alternativa.tanks.models.battle.battlefield.mine.message.InstallMineMessage

class MineVisibilityDistanceComponent : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var mineData: MineData

    private lateinit var getLocalTankPosition: () -> Vector3?

    private lateinit var isLocalTankAlive: () -> Boolean

    private lateinit var isEnemyMine: (BattleEntity) -> Boolean

    private lateinit var stateComponent: MineStateComponent

    private lateinit var mineBattleComponent: MineBattleComponent

    private lateinit var mineGraphicsComponent: MineGraphicsComponent

    /**
     * Must run before the first tick, because tick reads these lateinit properties and Kotlin
     * throws UninitializedPropertyAccessException if they are unset.
     */
    fun init(mineData: MineData, getLocalTankPosition: () -> Vector3?, isLocalTankAlive: () -> Boolean, isEnemyMine: (BattleEntity) -> Boolean) {
        this.mineData = mineData
        this.getLocalTankPosition = getLocalTankPosition
        this.isLocalTankAlive = isLocalTankAlive
        this.isEnemyMine = isEnemyMine
    }

    override fun initComponent() {
        // The sibling components are fetched here, so they must be obtainable from the entity when
        // initComponent runs.
        stateComponent = entity.getComponent(MineStateComponent::class)
        mineBattleComponent = entity.getComponent(MineBattleComponent::class)
        mineGraphicsComponent = entity.getComponent(MineGraphicsComponent::class)
        entity.on(InstallMineMessage::class, 0, false) {
            installMine(it)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            removeMine(it)
        }
    }

    private fun installMine(m: InstallMineMessage) {
        world.addTickFunction(this)
    }

    private fun removeMine(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
    }
    
    /**
     * While the mine is NOT_ACTIVE or in ACTIVATION, the graphics are left exactly as they were.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        if (stateComponent.state == MineState.ACTIVE) {
            updateVisibility()
        }
    }

    private fun updateVisibility() {
        if (isAlwaysVisible()) {
            mineGraphicsComponent.setVisible(true)
        } else {
            // This branch is reached for an enemy mine, or for any mine while the local tank is
            // dead; a dead local tank hides the mine.
            if (isLocalTankAlive()) {
                updateVisibilityByDistance()
            } else {
                mineGraphicsComponent.setVisible(false)
            }
        }
    }

    /**
     * Returns true for an own or allied mine while the local tank is alive, so that mine stays
     * fully shown at any distance.
     */
    private fun isAlwaysVisible() : Boolean {
        return if (stateComponent.state == MineState.ACTIVE) {
            if (isLocalTankAlive() && !isEnemyMine(entity)) {
                true
            } else false
        } else {
            true
        }
    }

    /**
     * Example with near 10 and far 30: a distance of 25 gives alpha (30−25)/(30−10) = 0.25, a
     * distance of 35 hides the mine, and a distance of 5 gives alpha 1.
     */
    private fun updateVisibilityByDistance() {
        val position = getLocalTankPosition()
        // With no local tank position, the visibility and alpha set on the last tick stay as they
        // are.
        if (position != null) {
            // Visibility is switched on first and then turned off again only when the mine is
            // beyond the far radius.
            mineGraphicsComponent.setVisible(true)
            val distanceToPlayer = distance(position, mineBattleComponent.position)
            if (distanceToPlayer > mineData.farVisibilityRadius) {
                mineGraphicsComponent.setVisible(false)
            } else if (distanceToPlayer < mineData.nearVisibilityRadius) {
                mineGraphicsComponent.alpha = 1.0f
            } else {
                // Fade linearly between the near and far visibility radius
                mineGraphicsComponent.alpha = (
                        (mineData.farVisibilityRadius - distanceToPlayer) / (mineData.farVisibilityRadius - mineData.nearVisibilityRadius)
                )
            }
        }
    }
}
