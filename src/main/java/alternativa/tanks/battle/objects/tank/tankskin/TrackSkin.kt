package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material

interface TrackSkin {
    /**
     * Scrolls the track texture by a travel distance of delta.
     */
    fun move(delta: Float)

    /**
     * Sets specified material.
     * If specified material is instance of [TrackMaterial],
     * then this material will be saved in the skin.
     * @param material Material to set.
     */
    fun setMaterial(material: Material)
}
