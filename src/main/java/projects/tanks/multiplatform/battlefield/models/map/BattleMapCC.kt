/*
 * Carries a battle map's constructor data: the map resource, dust, dynamic shadow, fog and skybox
 * settings, an environment sound, gravity and an SSAO colour, and prints them as text.
 * BattleMapModelBase registers a protocol codec for this class under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.map

import alternativa.math.Vector3
import alternativa.resources.types.MapResource
import alternativa.resources.types.SoundResource

class BattleMapCC {
    lateinit var dustParams: DustParams

    lateinit var dynamicShadowParams: DynamicShadowParams

    lateinit var environmentSound: SoundResource

    lateinit var fogParams: FogParams

    /**
     * Primitive fields such as this start at 0f or false rather than being lateinit, so reading
     * them on an empty instance never throws, unlike the object fields.
     */
    var gravity: Float = 0f

    lateinit var mapResource: MapResource

    var remaster: Boolean = false

    /**
     * Works as a pair with skyBoxRevolutionSpeed; neither field is checked or normalised here.
     */
    lateinit var skyBoxRevolutionAxis: Vector3

    var skyBoxRevolutionSpeed: Float = 0f

    lateinit var skyboxSides: SkyboxSides

    var skyboxVerticalAxisRotationDegrees: Float = 0f

    /**
     * A colour packed into one Int; no channel layout is enforced in this class.
     */
    var ssaoColor: Int = 0

    /**
     * Leaves the seven lateinit fields unset and the five primitive fields at their defaults.
     */
    constructor()

    /**
     * Takes all twelve values positionally in field order; the three Float arguments (gravity,
     * skyBoxRevolutionSpeed, skyboxVerticalAxisRotationDegrees) can be swapped without a compile
     * error.
     */
    constructor(dustParams: DustParams, dynamicShadowParams: DynamicShadowParams, environmentSound: SoundResource, fogParams: FogParams, gravity: Float, mapResource: MapResource, remaster: Boolean, skyBoxRevolutionAxis: Vector3, skyBoxRevolutionSpeed: Float, skyboxSides: SkyboxSides, skyboxVerticalAxisRotationDegrees: Float, ssaoColor: Int) {
            this.dustParams = dustParams
            this.dynamicShadowParams = dynamicShadowParams
            this.environmentSound = environmentSound
            this.fogParams = fogParams
            this.gravity = gravity
            this.mapResource = mapResource
            this.remaster = remaster
            this.skyBoxRevolutionAxis = skyBoxRevolutionAxis
            this.skyBoxRevolutionSpeed = skyBoxRevolutionSpeed
            this.skyboxSides = skyboxSides
            this.skyboxVerticalAxisRotationDegrees = skyboxVerticalAxisRotationDegrees
            this.ssaoColor = ssaoColor
      }

    /**
     * Concatenates each field in declaration order using the nested objects' own toString, so the
     * output depends on them, and any unset lateinit field makes it throw.
     */
    override fun toString(): String { 
        var result = "BattleMapCC [" 
        result += "dustParams = " + dustParams + " " 
        result += "dynamicShadowParams = " + dynamicShadowParams + " " 
        result += "environmentSound = " + environmentSound + " " 
        result += "fogParams = " + fogParams + " " 
        result += "gravity = " + gravity + " " 
        result += "mapResource = " + mapResource + " " 
        result += "remaster = " + remaster + " " 
        result += "skyBoxRevolutionAxis = " + skyBoxRevolutionAxis + " " 
        result += "skyBoxRevolutionSpeed = " + skyBoxRevolutionSpeed + " " 
        result += "skyboxSides = " + skyboxSides + " " 
        result += "skyboxVerticalAxisRotationDegrees = " + skyboxVerticalAxisRotationDegrees + " " 
        result += "ssaoColor = " + ssaoColor + " " 
        return result + "]" 
    }

}
