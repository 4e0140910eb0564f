/*
 * Loads a sprite-sheet texture whose frame layout comes from a JSON file read before the texture
 * itself. load parses frame.json into frameParams and then hands over to the parent load. Every
 * dimension getter reads frameParams, so none may be used before load has assigned it.
 */
package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import org.json.JSONObject
import platform.core.general.resource.types.imageframe.ResourceImageFrameParams

class MultiframeTextureResource(
    resourceInfo: ResourceInfo,
    dataProvider: ResourceDataProvider
) : AbstractTextureResource(resourceInfo, dataProvider) {

    @Volatile
    lateinit var frameParams: ResourceImageFrameParams

    /**
     * Counts whole frames per row by truncating, e.g. imageWidth 512 and frameWidth 96 give 5.33,
     * so 5.
     */
    val numFramesX: Int
        get() = (imageWidth.toFloat() / frameWidth).toInt()

    val numFramesY: Int
        get() = (imageHeight.toFloat() / frameHeight).toInt()

    val imageWidth: Int
        get() = frameParams.imageWidth

    val imageHeight: Int
        get() = frameParams.imageHeight

    val frameWidth: Int
        get() = frameParams.frameWidth

    val frameHeight: Int
        get() = frameParams.frameHeight

    val numFrames: Short
        get() = frameParams.numFrames

    val fps: Float
        get() = frameParams.fps

    override suspend fun load() {
        val params = loadTextFile(dataProvider, PARAMS_FILE_NAME)
        with(JSONObject(params)) {
            // JSONObject.getInt and getDouble throw on a missing or non-numeric key, so a bad file
            // stops load before frameParams is set.
            frameParams = ResourceImageFrameParams(
                fps = this.getDouble("fps").toFloat(),
                frameHeight = this.getInt("frameHeight"),
                frameWidth = this.getInt("frameWidth"),
                imageHeight = this.getInt("imageHeight"),
                imageWidth = this.getInt("imageWidth"),
                numFrames = this.getInt("numFrames").toShort()
            )
        }
        // The parent load runs only after frameParams is in place.
        super.load()
    }

    companion object {
        const val PARAMS_FILE_NAME: String = "frame.json"
    }
}
