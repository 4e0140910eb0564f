/*
 * Declares a program type parameterized by shadow use and sampler-array size.
 */
package tanks.material.paint.map

class ComposedMeshProgram(
    useShadow: Boolean,
    samplerArraySize: Int
)
