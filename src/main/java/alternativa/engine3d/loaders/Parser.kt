package alternativa.engine3d.loaders

import alternativa.engine3d.core.Object3D
import java.nio.ByteBuffer

/**
 * parse defaults: empty texture base URL, scale 1, and BuildModelSettings defaults.
 */
interface Parser {
    /**
     * Objects in data
     */
    val objects: List<Object3D>

    /**
     * Collect parent from objects
     */
    val parents: List<Object3D?>

    /**
     * Parse data from buffer
     */
    fun parse(data: ByteBuffer, texturesBaseURL: String = "", scale: Float = 1f, buildModelSettings: BuildModelSettings = BuildModelSettings())
}
