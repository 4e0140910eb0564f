/*
 * Sends TargetLocked to the game mode entity once the weapon has kept some target highlighted long
 * enough. Weapon enable and disable messages add and remove the tick function. Each tick
 * accumulates time only while the highlight component has targets and resets it when none are.
 * After sending, the flag blocks later activation, so the message fires at most once per
 * component.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.targeting.AbstractTargetHighlightComponent

/**
 * When the weapon is enabled - sends [TargetLocked] message
 * on first tick when a target has been highlighted for [lockDurationMs].
 */
class TargetsTracker : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.BEFORE_PHYSICS

    private var accumulatedLockTime = 0

    private var lockDurationMs: Int = 0

    private var messageHasBeenSent = false

    private lateinit var highlightComponent: AbstractTargetHighlightComponent

    /**
     * Should be called before ticking starts; the default of 0 makes the first tick with a target
     * send the message.
     */
    fun init(lockDurationMs: Int) {
        this.lockDurationMs = lockDurationMs
    }

    override fun initComponent() {
        highlightComponent = getEntity().getComponent(AbstractTargetHighlightComponent::class)
        getEntity().on(WeaponEnabledMessage::class, 0, false) {
            activate()
        }
        getEntity().on(WeaponDisabledMessage::class, 0, false) {
            deactivate()
        }
    }

    private fun activate() {
        if (!messageHasBeenSent) {
            accumulatedLockTime = 0
            getWorld().addTickFunction(this)
        }
    }

    private fun deactivate() {
        getWorld().removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (highlightComponent.hasTargets) {
            // Checked before adding the delta, so with lockDurationMs 100 and 40 ms ticks the
            // totals go 40, 80, 120 and the fourth tick sends.
            if (accumulatedLockTime >= lockDurationMs) {
                messageHasBeenSent = true
                getGameModeEntity(getWorld()).send(TargetLocked)
                deactivate()
            } else {
                accumulatedLockTime += deltaMillis
            }
        } else {
            accumulatedLockTime = 0
        }
    }

}
