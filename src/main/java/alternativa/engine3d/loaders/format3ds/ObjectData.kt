/*
 * Mutable container that gathers one object's name, twelve float values, and growable vertex, UV,
 * face, smoothing-group and per-surface index lists.
 */
package alternativa.engine3d.loaders.format3ds

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.IntArrayList
import java.util.HashMap

class ObjectData {
    var a = 0f
    var b = 0f
    var c = 0f
    var d = 0f
    var e = 0f
    var f = 0f
    var g = 0f
    var h = 0f
    var i = 0f
    var j = 0f
    var k = 0f
    var l = 0f
    var name: String = ""
    /**
     * Each list starts with room for 1024 entries and grows as needed, so larger meshes still fit.
     */
    var vertices = FloatArrayList(1024)
    var uvs = FloatArrayList(1024)
    var faces = IntArrayList(1024)
    var smoothingGroups = IntArrayList(1024)
    var surfaces = HashMap<String, IntArrayList>()
}
