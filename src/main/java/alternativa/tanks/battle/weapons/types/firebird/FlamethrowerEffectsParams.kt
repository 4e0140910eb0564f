/*
 * Fixed float sizes and offsets for flame graphics, compiled in as constants and read by
 * CommonFirebirdConfig.
 */
package alternativa.tanks.battle.weapons.types.firebird

object FlamethrowerEffectsParams {
    const val PLANE_WIDTH = 100f
    const val PLANE_LENGTH = 300f
    const val PARTICLE_SPEED = 100f
    const val PARTICLE_START_SIZE = 50f
    const val PARTICLE_END_SIZE = 400f
    const val FLAME_MUZZLE_OFFSET = 90f
    const val FLAME_MUZZLE_RANDOM_OFFSET = 40f
}
