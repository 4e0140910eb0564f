/*
 * Holds one texture region as its top-left and bottom-right UV corners.
 */
package alternativa.tanks.engine3d

data class UVFrame(val topLeftU : Float, val topLeftV : Float, val bottomRightU : Float, val bottomRightV : Float)
