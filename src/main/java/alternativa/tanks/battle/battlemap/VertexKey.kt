/*
 * Position key; data class equality compares the exact float coordinates.
 */
package alternativa.tanks.battle.battlemap

data class VertexKey(val x: Float, val y: Float, val z: Float)
