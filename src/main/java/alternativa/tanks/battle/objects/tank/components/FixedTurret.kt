/*
 * Serves as the weapon mount for a hull with no rotating turret. Every angle and isMoving have
 * private setters that nothing here calls, so they stay at zero and false. Once initComponent
 * registers its handlers, GetTurretDirection queries receive that fixed direction. isAttached is
 * cleared by DetachTurret and set again when AddToBattleMessage arrives.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.SpeedProfile
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.DetachTurret
import alternativa.tanks.entity.EntityComponent

/**
 * Компонент, используемый при отсутствии поворотной платформы у корпуса.
 */
class FixedTurret : EntityComponent(), WeaponMount, WeaponSpeedProfile {

    override var barrelElevation = 0f
        private set
    override var interpolatedBarrelElevation = 0f
        private set
    override var interpolatedTurretDirection = 0f
        private set

    override var isMoving = false
        private set
    override var turretDirection = 0f
        private set

    override var isAttached = true
        private set

    /**
     * Zero-valued profile whose smoother ignores input, so any consumer of it sees 0 from update.
     */
    override val primarySpeedProfile = SpeedProfile(0f, 0f, FixedTurretSmoother)

    override fun initComponent() {
        entity.on(AddToBattleMessage::class) { m -> addToBattle(m) }
        // The handler fills the caller's message object, and the caller reads direction from it
        // after sending.
        entity.on(GetTurretDirection::class) { it.direction = turretDirection }
        entity.on(DetachTurret::class) { isAttached = false }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        isAttached = true
    }
}
