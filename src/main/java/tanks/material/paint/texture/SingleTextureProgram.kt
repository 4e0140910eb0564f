/*
 * Declares a class built from six boolean shader-feature flags.
 */
package tanks.material.paint.texture

class SingleTextureProgram(
        hasAlphaMap: Boolean,
        useShadow: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean,
        useFog: Boolean,
        useNormals: Boolean
)
