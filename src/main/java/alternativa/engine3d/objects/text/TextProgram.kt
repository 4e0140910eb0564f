/*
 * Declares an empty internal class with no members or constructor parameters.
 */
package alternativa.engine3d.objects.text

internal class TextProgram
