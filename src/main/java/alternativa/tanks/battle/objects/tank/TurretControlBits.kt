/*
 * Turret control flags in distinct bits, so they combine with bitwise OR.
 */
package alternativa.tanks.battle.objects.tank

object TurretControlBits {
    const val TURRET_LEFT_BIT = 0x1
    const val TURRET_RIGHT_BIT = 0x2
    const val TURRET_AUTO_ROTATE_BIT = 0x4
}
