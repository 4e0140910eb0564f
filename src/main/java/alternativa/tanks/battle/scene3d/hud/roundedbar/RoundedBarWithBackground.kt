/*
 * Stacks two arc bars with the same sections and orientation. The background keeps its default
 * full range, progress moves only the foreground's upper end, and setting x keeps both bars at the
 * same offset.
 */
package alternativa.tanks.battle.scene3d.hud.roundedbar

import alternativa.engine3d.core.Object3DContainer
import alternativa.utils.resources.textures.GLTexture

class RoundedBarWithBackground(cellTexture: GLTexture,
                               backgroundTexture: GLTexture,
                               sectionsCount: Int,
                               orientation: RoundedBar.Orientation) : Object3DContainer() {

    /**
     * progress is a 0..1 fraction that the material truncates to whole sections; with 8 sections,
     * 0.3 shows 2.
     */
    var progress = 0f
        set(value) {
            field = value
            foreground.to = value
    }

    override var x = 0f
        set(value) {
            field = value
            foreground.x = value
            background.x = value
        }

    private lateinit var background: RoundedBar
    private lateinit var foreground: RoundedBar

    init {
        foreground = RoundedBar(cellTexture, sectionsCount, orientation)
        background = RoundedBar(backgroundTexture, sectionsCount, orientation)

        addChild(background)
        addChild(foreground)
    }
}
