/*
 * Declares a program type parameterized by alpha-map, shadow, alpha-test, fog and normals flags,
 * with no color-transform flag.
 */
package tanks.material.paint.texture

class ColorizedTextureProgram(hasAlphaMap: Boolean,
                              useShadow: Boolean,
                              useAlphaTest: Boolean,
                              useFog: Boolean,
                              useNormals: Boolean)
