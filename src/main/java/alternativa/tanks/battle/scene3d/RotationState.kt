package alternativa.tanks.battle.scene3d

/**
 * Passed to DecalFactory.createDecal alongside the decal material.
 */
enum class RotationState {
    /** Decal will be without rotation. */
    WITHOUT_ROTATION,

    /** Decal will be rotated randomly. */
    USE_RANDOM_ROTATION,
}
