/*
 * Periodically finds targets for a weapon and marks them with a Target or Ally highlight. Message
 * handlers set and clear bits of a lock mask, and its callback either removes the component from
 * the tick list and clears highlights, or adds it back. Every CHECK_INTERVAL_MS a tick removes the
 * old highlights and asks the subclass for candidate bodies and an origin point. It filters them
 * by distance, team, ally permission and health, then highlights the survivors and reports found
 * or lost targets to the owning entity.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.ServiceDelegate
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.components.getHealth
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.tankskin.HighlightType
import alternativa.tanks.battle.objects.tank.tankskin.SetHighlight
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.entity.send
import alternativa.tanks.utils.LockMask

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction

abstract class AbstractTargetHighlightComponent : EntityComponent(), TickFunction {
    companion object {
        /**
         * Minimum gap in game-time milliseconds between two target scans.
         */
        const val CHECK_INTERVAL_MS = 300
        /**
         * Lock bits combined in the lock mask; each is set and cleared by its own pair of messages
         * in initComponent.
         */
        private const val LOCK_WEAPON = 1
        private const val LOCK_NOT_POSSESSED = 2
        private const val LOCK_DISABLED = 4
        /**
         * Shared action instances, sent to targets rather than building a new message on every
         * scan.
         */
        private val ENABLE_HIGHLIGHT = SetHighlight(HighlightType.Target, true)
        private val DISABLE_HIGHLIGHT = SetHighlight(HighlightType.Target, false)
        private val ENABLE_ALLY_HIGHLIGHT= SetHighlight(HighlightType.Ally, true)
        private val DISABLE_ALLY_HIGHLIGHT = SetHighlight(HighlightType.Ally, false)
    }

    lateinit var gunParamsCalculator: GunParamsCalculator
    lateinit var tankComponent: TankComponent
    var highlightDistance = 0.0f
    /**
     * Cached square of highlightDistance, so range checks need no square root; a distance of 50
     * gives 2500.
     */
    var highlightDistanceSquared = 0.0f
        private set
    private var highlightAlly = false
    /**
     * Game time at or after which the next scan runs; starting at zero makes the first tick scan
     * at once.
     */
    private var nextCheckTime = 0
    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate(ReduxToModelGateway::class, null)

    /**
     * Targets highlighted by the last scan; they stay listed until clearTargets has switched their
     * highlight off.
     */
    private val highlightedTargets = ArrayList<BattleEntity>()
    /**
     * Reused buffer that getTargets fills on each scan and tick empties afterwards.
     */
    private val targetBodies = ArrayList<Body>()
    private val distanceOrigin = Vector3()
    /**
     * Subclasses add candidate bodies and set distanceOrigin to the point range is measured from.
     */
    abstract fun getTargets(bodies: MutableList<Body>, distanceOrigin: Vector3)

    val hasTargets
        get() = highlightedTargets.isNotEmpty()

    /**
     * With a distance of zero, only bodies exactly at the origin pass the range check.
     */
    fun init(highlightDistance: Float, highlightAllies: Boolean) {
        this.highlightDistance = highlightDistance
        this.highlightDistanceSquared = highlightDistance * highlightDistance
        this.highlightAlly = highlightAllies
    }

    /**
     * Reused query message; its allyEntity is reset after every send.
     */
    private val isHighlightAllyAllowedMessage = IsHighlightAllyAllowedMessage()

    override val tickGroup = TickGroup.EFFECTS

    // Начальное состояние: оружие отключено и танк не под управлением
    private val locks = LockMask(LOCK_WEAPON or LOCK_NOT_POSSESSED) { locked ->
        if (locked) {
            // Locking drops the tick, switches off the current highlights and tells the entity no
            // targets remain.
            world.removeTickFunction(this)
            clearTargets()
            entity.send(LostAllHighlightedTargets)
        } else {
            world.addTickFunction(this)
        }
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        // Each pair of messages sets or clears one lock bit.
        entity.on(WeaponDisabledMessage::class, 0, false) { locks.lock(LOCK_WEAPON) }
        entity.on(WeaponEnabledMessage::class, 0, false) { locks.unlock(LOCK_WEAPON) }
        entity.on(UnpossessedMessage::class, 0, false) { locks.lock(LOCK_NOT_POSSESSED) }
        entity.on(PossessedMessage::class, 0, false) { locks.unlock(LOCK_NOT_POSSESSED) }
        entity.on(DisableAutomaticTargetHighlighting::class, 0, false) { locks.lock(LOCK_DISABLED) }
        entity.on(EnableAutomaticTargetHighlighting::class, 0, false) { locks.unlock(LOCK_DISABLED) }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (time >= nextCheckTime) {
            // Example: a scan at time 1000 moves the next one to 1300, so ticks at 1100 and 1200
            // do nothing.
            nextCheckTime = time + CHECK_INTERVAL_MS
            // Removes the last scan's highlights before rebuilding the list, so targets that left
            // range lose their highlight.
            clearTargets()
            getTargets(targetBodies, distanceOrigin)
            targetBodies.forEach {
                val entity = getTargetEntity(it, distanceOrigin)
                if (entity != null) {
                    // FoundHighlightedTarget is sent here when the first target of this scan is
                    // added.
                    if (highlightedTargets.isEmpty()) {
                        this@AbstractTargetHighlightComponent.entity.send(FoundHighlightedTarget)
                    }
                    highlightedTargets.add(entity)
                }
            }
            // Emptied so the next getTargets call starts with an empty list.
            targetBodies.clear()
            highlightTargets(true)
            // Reports the final result of the scan, so a scan that finds nothing ends with
            // LostAllHighlightedTargets.
            entity.send(if (hasTargets) FoundHighlightedTarget else LostAllHighlightedTargets)
        }
    }

    private fun getTargetEntity(body: Body, distanceOrigin: Vector3): BattleEntity? {
        // Проверка расстояния
        if (distanceOrigin.squaredDistance(body.state.position) > highlightDistanceSquared) {
            return null
        }
        // Проверка типа объекта
        val bodyBattleEntity = body.data as BattleEntity? ?: return null
        // Проверка команды объекта
        if (isSameTeam(bodyBattleEntity)) {
            // Союзники подсвечиваются, только если это включено и разрешено
            if (!(highlightAlly && isHighlightingAllowed(bodyBattleEntity))) {
                return null
            }
        }
        // Проверка здоровья объекта
        if (bodyBattleEntity.getHealth() <= 0.0f) {
            return null
        }
        // Если объект проходит проверки, он становится целью для подсветки
        return bodyBattleEntity
    }

    private fun isHighlightingAllowed(allyEntity: BattleEntity): Boolean {
        // The message is stamped with the current game time and sent to this component's own
        // entity, whose handlers set allowed.
        isHighlightAllyAllowedMessage.init(world.gameTime)
        isHighlightAllyAllowedMessage.allyEntity = allyEntity
        val allowed = isHighlightAllyAllowedMessage.send(entity).allowed
        // Cleared so the reused message keeps no reference to the ally between queries.
        isHighlightAllyAllowedMessage.allyEntity = null
        return allowed
    }

    private fun isSameTeam(target: BattleEntity): Boolean {
        // Compares the owning tank's team with the target's team.
        return isSameTeam(tankComponent.team, target.getTeam())
    }

    private fun highlightTargets(highlight: Boolean) {
        val actionAlly = if (highlight) ENABLE_ALLY_HIGHLIGHT else DISABLE_ALLY_HIGHLIGHT
        val action = if (highlight) ENABLE_HIGHLIGHT else DISABLE_HIGHLIGHT
        highlightedTargets.forEach {
            // Allies get the Ally highlight only while ally highlighting is on, and every target
            // also dispatches the ally-target flag to the Redux state, one dispatch per target.
            if (highlightAlly && isSameTeam(it)) {
                it.send(actionAlly)
                gateway.dispatch(TankStateAction.SetIsAllyTarget(true))
            } else {
                it.send(action)
                gateway.dispatch(TankStateAction.SetIsAllyTarget(false))
            }
        }

    }

    /**
     * Order matters: highlights are switched off while the list still holds the targets.
     */
    private fun clearTargets() {
        highlightTargets(false)
        highlightedTargets.clear()
    }
}
