/*
 * Holds the texture providers for the ultimate button: empty and charged versions of the
 * background and cells, one overlay per listed name, and a frame sequence for the charged
 * animation. Every entry is created on first read, so resources that are never used are never
 * requested.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.tanks.battle.objects.tank.hud.TexturesCollection
import projects.tanks.battlefield.R

/**
 * Each property calls lazyProvider or getProvider from TexturesCollection with one raw resource
 * id.
 */
class UltimateBitmaps : TexturesCollection() {
    /**
     * The empty and charged pairs let a user pick the look that matches the charge state.
     */
    val backgroundEmpty by lazyProvider(R.raw.bg_empty)
    val backgroundCharged by lazyProvider(R.raw.bg_charged)
    val cellsEmpty by lazyProvider(R.raw.cells_empty)
    val cellsCharged by lazyProvider(R.raw.cells_charged)
    /**
     * Overlay textures, one per name, each tied to its own resource.
     */
    val dictator by lazyProvider(R.raw.over_dictator)
    val hornet by lazyProvider(R.raw.over_hornet)
    val hunter by lazyProvider(R.raw.over_hunter)
    val juggernaut by lazyProvider(R.raw.over_juggernaut)
    val mammoth by lazyProvider(R.raw.over_mammoth)
    val titan by lazyProvider(R.raw.over_titan)
    val viking by lazyProvider(R.raw.over_viking)
    val wasp by lazyProvider(R.raw.over_wasp)
    val crusader by lazyProvider(R.raw.over_crusader)
    val paladin by lazyProvider(R.raw.over_paladin)
    val hopper by lazyProvider(R.raw.over_hopper)
    val ares by lazyProvider(R.raw.over_ares)
    /**
     * Kotlin's lazy builds this list once, on first access, and later reads reuse it. The 24
     * providers are in frame order, so index 0 is ultimate_icon_00 and index 23 is
     * ultimate_icon_23.
     */
    val chargedAnimation by lazy {
        listOf(
            getProvider(R.raw.ultimate_icon_00), getProvider(R.raw.ultimate_icon_01),
            getProvider(R.raw.ultimate_icon_02), getProvider(R.raw.ultimate_icon_03),
            getProvider(R.raw.ultimate_icon_04), getProvider(R.raw.ultimate_icon_05),
            getProvider(R.raw.ultimate_icon_06), getProvider(R.raw.ultimate_icon_07),
            getProvider(R.raw.ultimate_icon_08), getProvider(R.raw.ultimate_icon_09),
            getProvider(R.raw.ultimate_icon_10), getProvider(R.raw.ultimate_icon_11),
            getProvider(R.raw.ultimate_icon_12), getProvider(R.raw.ultimate_icon_13),
            getProvider(R.raw.ultimate_icon_14), getProvider(R.raw.ultimate_icon_15),
            getProvider(R.raw.ultimate_icon_16), getProvider(R.raw.ultimate_icon_17),
            getProvider(R.raw.ultimate_icon_18), getProvider(R.raw.ultimate_icon_19),
            getProvider(R.raw.ultimate_icon_20), getProvider(R.raw.ultimate_icon_21),
            getProvider(R.raw.ultimate_icon_22), getProvider(R.raw.ultimate_icon_23)
        )
    }
}
