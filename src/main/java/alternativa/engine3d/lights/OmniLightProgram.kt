/*
 * Declares an empty singleton that has no members or behaviour of its own.
 */
package alternativa.engine3d.lights

object OmniLightProgram
