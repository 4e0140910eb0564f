/*
 * Mutable holder of the radar model's constructor data: marker textures for the blue team, the red
 * team and neutral tanks, the ids of tanks already discovered, and the near and far marker
 * distances. The full constructor assigns all six fields, and toString prints them in declaration
 * order.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar

import alternativa.resources.types.TextureResource

@Suppress("PropertyName")
public open class BattleUltimateRadarCC {
    public lateinit var blueTankMarker: TextureResource
    /**
     * Holds the same list object that was passed in; it is not copied.
     */
    public lateinit var discoveredTanksIds: List<Long>
    /**
     * With the no-argument constructor, both distances stay at 0.0 and the lateinit fields stay
     * unset, so toString throws until they are assigned.
     */
    public var farMarkerDistance: Float = 0.0F
    public var nearMarkerDistance: Float = 0.0F
    public lateinit var neutralTankMarker: TextureResource
    public lateinit var redTankMarker: TextureResource

    constructor()

    public constructor(blueTankMarker: TextureResource, discoveredTanksIds: List<Long>, farMarkerDistance: Float, nearMarkerDistance: Float, neutralTankMarker: TextureResource, redTankMarker: TextureResource) {
        this.blueTankMarker = blueTankMarker
        this.discoveredTanksIds = discoveredTanksIds
        this.farMarkerDistance = farMarkerDistance
        this.nearMarkerDistance = nearMarkerDistance
        this.neutralTankMarker = neutralTankMarker
        this.redTankMarker = redTankMarker
    }

    override fun toString(): String {
        var res: String = "BattleUltimateRadarCC ["
        res += "blueTankMarker = " + blueTankMarker + " "
        res += "discoveredTanksIds = " + discoveredTanksIds + " "
        res += "farMarkerDistance = " + farMarkerDistance + " "
        res += "nearMarkerDistance = " + nearMarkerDistance + " "
        res += "neutralTankMarker = " + neutralTankMarker + " "
        res += "redTankMarker = " + redTankMarker + " "
        res += "]"
        return res
    }
}
