package alternativa.tanks.battle.weapons.raycastshell

/**
 * Only RICOCHET means the bullet keeps flying after the hit.
 */
enum class MachineGunHitType {
    /**
     * Hit is on the tank
     */
    TANK,
    /**
     * Hit is on some static obstacle
     */
    STATIC,
    /**
     * Bullet ricocheted off an obstacle
     */
    RICOCHET
}
