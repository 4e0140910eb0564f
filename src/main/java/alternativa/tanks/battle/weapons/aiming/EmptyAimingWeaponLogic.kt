package alternativa.tanks.battle.weapons.aiming

/**
 * Single shared instance, for where a logic is required but none applies.
 */
object EmptyAimingWeaponLogic : AimingWeaponLogic {

    override fun update() {
        // Nothing to do
    }
}
