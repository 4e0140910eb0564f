/*
 * Stores a mutable width and height, which Gson maps to the JSON keys w and h.
 */
package alternativa.geom

import com.google.gson.annotations.SerializedName

data class Size2D(
    @SerializedName("w")
    var w: Float,
    @SerializedName("h")
    var h: Float,
) {
    fun set(w: Float, h: Float) {
        this.w = w
        this.h = h
    }
}
