/*
 * A sprite drawn with a ProgressBarMaterial that fills according to progress. The sprite keeps its
 * own progress value and hands it to the material on each render.
 */
package alternativa.tanks.display

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.tanks.display.usertitle.title.progressbar.material.ProgressBarMaterial

open class ProgressBar(
    val progressMaterial: ProgressBarMaterial,
    width: Float,
    height: Float
) : Sprite3D(width, height, progressMaterial) {

    var progress: Float

    init {
        // Starts full: 1 means the whole bar is filled.
        progress = 1f
        perspectiveScale = false
    }

    constructor(width: Float, height: Float, color: Int, backColor: Int) : this(
        ProgressBarMaterial(color, backColor),
        width,
        height
    )

    override fun render(camera: Camera3D, renderer: Renderer) {
        // Copied right before drawing, so a change to progress shows on the next render.
        progressMaterial.progress = progress
        super.render(camera, renderer)
    }

}
