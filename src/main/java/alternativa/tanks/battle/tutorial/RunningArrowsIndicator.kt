/*
 * Entity component that owns a RunningArrows and forwards show, hide, rotation, position and size
 * calls to it. init must supply the texture before initComponent builds the arrows. Destroying the
 * component hides the arrows.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture

class RunningArrowsIndicator : EntityComponent() {
	private lateinit var texture: GLTexture
	private lateinit var arrows: RunningArrows

	fun init(texture: GLTexture) {
		this.texture = texture
	}

	override fun initComponent() {
		arrows = RunningArrows(world, texture)
	}

	fun show() {
		arrows.show()
	}

	fun hide() {
		arrows.hide()
	}

	fun setRotation(value: Float) {
		arrows.rotation = value
	}

	fun setPosition(x: Float, y: Float) {
		arrows.setPosition(x, y)
	}

	fun setSize(value: Float) {
		arrows.setSize(value)
	}

	override fun destroyComponent() {
		arrows.hide()
	}
}
