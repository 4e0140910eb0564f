/*
 * Declares a class built from six boolean shader-feature flags.
 */
package tanks.material.paint.trees

class TreesProgram(
        hasAlphaMap: Boolean,
        useShadow: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean,
        useFog: Boolean,
        useNormals: Boolean
)
