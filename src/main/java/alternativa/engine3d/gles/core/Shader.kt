/*
 * Contract for anything that supplies shader program source text.
 */
package alternativa.engine3d.gles.core

interface Shader {
    val sourceCode: String
}
