package alternativa.tanks.battle.weapons.types.freeze

/**
 * Fixed visual constants for the freeze stream effect, the same for every weapon rather than read
 * from FreezeCC.
 */
object FreezeEffectsParams {
  // Size of effect’s plane.
  const val PLANE_WIDTH = 210f
  const val PLANE_LENGTH = 350f

  // Particles start size.
  const val PARTICLE_START_SIZE = 75f
  // Particles end size.
  const val PARTICLE_END_SIZE = 450f
  // Particles speed.
  const val PARTICLE_SPEED = 100f
  // Spawn offset from muzzle point.
  const val PARTICLE_MUZZLE_OFFSET = 90f
  // Random part of the spawn offset from muzzle point.
  const val PARTICLE_MUZZLE_RANDOM_OFFSET = 40f
}
