/*
 * Holds the size and multiframe texture for a tank's critical hit, along with a readable string
 * form.
 */
package projects.tanks.multiplatform.battlefield.models.user.crit

import alternativa.resources.types.MultiframeTextureResource

/**
 * The no-argument form leaves criticalHitSize at 0 and criticalHitTexture unassigned. Reading the
 * texture, including through toString, throws until a value is set.
 */
class TankCritCC() {
    var criticalHitSize = 0.toShort()
    lateinit var criticalHitTexture: MultiframeTextureResource

    constructor(criticalHitSize : Short, criticalHitTexture : MultiframeTextureResource) : this() {
        this.criticalHitSize = criticalHitSize
        this.criticalHitTexture = criticalHitTexture
    }

    override fun toString(): String{
        var res = "TankCritCC [";
        res += "criticalHitSize = " + criticalHitSize + " ";
        res += "criticalHitTexture = " + criticalHitTexture + " ";
        res += "]";
        return res;
    }
}
