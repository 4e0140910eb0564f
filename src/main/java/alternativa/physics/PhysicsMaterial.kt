package alternativa.physics

/**
 * Physics material.
 *
 * It sets the following properties of bodies: restitution and friction.
 */
class PhysicsMaterial(var restitution: Float = 0f, var friction: Float = 0.3f) {

    /**
     * DEFAULT_MATERIAL has var properties, so changing it affects every holder.
     */
    companion object {

        /**
         * Default material defines the next properties: restitution = 0, friction = 0.3.
         */
        val DEFAULT_MATERIAL = PhysicsMaterial()
    }

}
