/*
 * Wraps the ultimate bitmaps as GPU textures through the registry. Backgrounds, cells and
 * animation frames are fetched when the object is constructed, while a logo is fetched on each
 * getLogo call by index.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.utils.resources.textures.GLTexture

import android.graphics.Bitmap

import tanks.material.paint.TextureResourcesRegistry

class UltimateTextures(val registry: TextureResourcesRegistry, private val ultimateBitmaps: UltimateBitmaps) {

    val backgroundEmpty = createResource(ultimateBitmaps.backgroundEmpty)
    val backgroundCharged = createResource(ultimateBitmaps.backgroundCharged)
    val cellsEmpty = createResource(ultimateBitmaps.cellsEmpty)
    val cellsCharged = createResource(ultimateBitmaps.cellsCharged)
    val chargedAnimation: List<GLTexture> = ultimateBitmaps.chargedAnimation.map { createResource(it) }

    /**
     * Indices 0 to 11 each select a specific logo; any other index, negative ones included, falls
     * back to the same bitmap as 0.
     */
    fun getLogo(ultimateIconIndex: Int): GLTexture = registry.get(when (ultimateIconIndex) {
        0 -> ultimateBitmaps.dictator
        1 -> ultimateBitmaps.hornet
        2 -> ultimateBitmaps.hunter
        3 -> ultimateBitmaps.juggernaut
        4 -> ultimateBitmaps.mammoth
        5 -> ultimateBitmaps.titan
        6 -> ultimateBitmaps.viking
        7 -> ultimateBitmaps.wasp
        8 -> ultimateBitmaps.paladin
        9 -> ultimateBitmaps.ares
        10 -> ultimateBitmaps.hopper
        11 -> ultimateBitmaps.crusader
        else -> ultimateBitmaps.dictator
    })

    /**
     * Takes a bitmap supplier rather than a bitmap and hands it to the registry as is.
     */
    private fun createResource(texture: () -> Bitmap): GLTexture =
        registry.get(texture)

}
