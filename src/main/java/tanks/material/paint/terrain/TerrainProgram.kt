/*
 * Declares a program type parameterized by alpha-map, shadow, color-transform, alpha-test, fog and
 * normals flags.
 */
package tanks.material.paint.terrain

class TerrainProgram(hasAlphaMap: Boolean,
                     useShadow: Boolean,
                     useColorTransform: Boolean,
                     useAlphaTest: Boolean,
                     useFog: Boolean,
                     useNormals: Boolean)
