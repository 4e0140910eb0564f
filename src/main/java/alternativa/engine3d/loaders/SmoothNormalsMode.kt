package alternativa.engine3d.loaders

/**
 * Smoothing normal's method.
 */
enum class SmoothNormalsMode {
    /**
     * BuildModelSettings defaults to NONE.
     */
    NONE, BY_ANGLE, BY_SMOOTHING_GROUPS
}
