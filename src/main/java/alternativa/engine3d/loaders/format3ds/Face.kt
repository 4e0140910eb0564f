/*
 * Immutable record of three integer values and a smoothing group.
 */
package alternativa.engine3d.loaders.format3ds

class Face(val a: Int,
           val b: Int,
           val c: Int,
           val smoothingGroup: Int)
