package alternativa.physics.collision.colliders

/** An indicator of face's side. */
internal enum class FaceSide {
    /**
     * BACK selects the box face opposite the one FRONT selects.
     */
    FRONT, BACK
}
