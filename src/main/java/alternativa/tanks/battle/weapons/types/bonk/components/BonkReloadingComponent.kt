/*
 * Holds the bonk timing data and decides when a reconfiguration takes effect. A
 * ReconfigureBonkMessage that arrives while the effect component ticks outside reloading is parked
 * in reloadingDelayedData. Otherwise its four timings are written at once and ReloadBonkMessage is
 * sent. A dummy, tank or static hit copies any parked update into reloadingData and clears it,
 * while reload time changes apply immediately. init must set reloadingData before any of these
 * messages arrive, or the lateinit access throws.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.bonk.messages.BonkDummyHitMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Компонент перезарядки тарана
 */
class BonkReloadingComponent : EntityComponent() {

    private lateinit var effectComponent: BonkEffectComponent

    /**
     * Mutated in place by the handlers, so anything else holding this object sees the changes.
     */
    lateinit var reloadingData: BonkReloadingData

    // Хранит новые параметры перезарядки, пришедшие во время активного цикла удара вне перезарядки; применяются при попадании
    private var reloadingDelayedData: BonkReloadingData? = null

    override fun initComponent() {
        effectComponent = entity.getComponent(BonkEffectComponent::class)

        // All three hit kinds are handled alike: each one flushes any parked timings.
        entity.on(BonkDummyHitMessage::class, 0, false) {
            applyDelayedUpdate()
        }
        entity.on(TankHitMessage::class, 0, false) {
            applyDelayedUpdate()
        }
        entity.on(StaticHitMessage::class, 0, false) {
            applyDelayedUpdate()
        }
        entity.on(WeaponReloadTimeChanged::class, 0, false) {
            reloadingData.reloadTimeMs = it.actualReloadTimeMs
        }
        entity.on(ReconfigureBonkMessage::class, 0, false) {
            // A second reconfigure before a hit replaces the first; only the latest parked timings
            // survive.
            if (effectComponent.tickEnabled && !effectComponent.isReloading) {
                // This reloadTimeMs is never copied by applyDelayedUpdate, so the current reload
                // time is kept.
                reloadingDelayedData = BonkReloadingData(
                    reloadTimeMs = 0,
                    chargingTimeMs = it.chargingTimeMs,
                    chargingHoldingTimeMs = it.chargingHoldingTimeMs,
                    risingTimeMs = it.risingTimeMs,
                    risingHoldingTimeMs = it.risingHoldingTimeMs
                )
            } else {
                // Applied directly when the effect is not ticking or is already reloading, then a
                // reload is requested.
                reloadingData.chargingTimeMs = it.chargingTimeMs
                reloadingData.chargingHoldingTimeMs = it.chargingHoldingTimeMs
                reloadingData.risingTimeMs = it.risingTimeMs
                reloadingData.risingHoldingTimeMs = it.risingHoldingTimeMs
                entity.send(ReloadBonkMessage)
            }
        }
    }

    fun init(reloadingData: BonkReloadingData) {
        this.reloadingData = reloadingData
    }

    private fun applyDelayedUpdate() {
        // With nothing parked, a hit changes nothing; unlike the immediate path, no
        // ReloadBonkMessage is sent here.
        reloadingDelayedData?.apply {
            reloadingData.chargingTimeMs = chargingTimeMs
            reloadingData.chargingHoldingTimeMs = chargingHoldingTimeMs
            reloadingData.risingTimeMs = risingTimeMs
            reloadingData.risingHoldingTimeMs = risingHoldingTimeMs
        }
        reloadingDelayedData = null
    }
}
