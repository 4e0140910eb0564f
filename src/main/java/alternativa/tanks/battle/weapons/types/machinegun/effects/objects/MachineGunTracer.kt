/*
 * A scrolling tracer segment of width 30. Its material's plane height is set to 30 × 64 = 1920.
 * update advances the texture offset, and clear resets it to 0.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial

class MachineGunTracer(material: SegmentMaterial) : Segment(TRACER_WIDTH, TRACER_ALPHA_THRESHOLD, material) {

    init {
        material.planeHeight = width * TEXTURE_WIDTH_HEIGHT_RATE
    }

    fun update(length: Float) {
        material?.apply {
            // Each call moves the offset by 1.25 and wraps at 125, so one scroll cycle takes 100
            // calls.
            offsetY = (offsetY + MOVE_STEP) % 125
            this.length = length
        }
    }

    fun clear() {
        material?.apply { offsetY = 0f }
    }

    companion object {
        private const val MOVE_STEP = 1.25f
        private const val TEXTURE_WIDTH_HEIGHT_RATE = 64
        private const val TRACER_WIDTH = 30f
        private const val TRACER_ALPHA_THRESHOLD = 22222f
    }
}
