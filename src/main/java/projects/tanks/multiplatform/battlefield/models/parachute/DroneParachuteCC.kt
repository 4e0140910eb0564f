/*
 * Bundles resource references: a cord texture, two sound resources, an integer emissionColor, a
 * list of LodLevelCC entries and two optional coloring textures. They are set through the full
 * constructor or assigned one by one after the empty one. toString prints every field as "name =
 * value " pairs.
 */
package projects.tanks.multiplatform.battlefield.models.parachute

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC

class DroneParachuteCC {
    /**
     * Both coloring fields are nullable and default to null. The full constructor accepts null for
     * either one, and toString then prints null for it.
     */
    public var animatedColoring: MultiframeTextureResource? = null
    public var coloring: TextureResource? = null
    /**
     * This field and the three lateinit fields after it stay unset after the empty constructor.
     * Reading any of them, or calling toString, throws until all are assigned.
     */
    public lateinit var cordTexture: TextureResource
    public lateinit var droneEngineSound: SoundResource
    public lateinit var droneTakeoffSound: SoundResource
    public var emissionColor: Int = 0
    public lateinit var parachute: List<LodLevelCC>
    constructor(animatedColoring: MultiframeTextureResource?, coloring: TextureResource?, cordTexture: TextureResource, droneEngineSound: SoundResource, droneTakeoffSound: SoundResource, emissionColor: Int, parachute: List<LodLevelCC>) {
        this.animatedColoring = animatedColoring
        this.coloring = coloring
        this.cordTexture = cordTexture
        this.droneEngineSound = droneEngineSound
        this.droneTakeoffSound = droneTakeoffSound
        this.emissionColor = emissionColor
        this.parachute = parachute
    }
    constructor() {
    }
    public override fun toString(): String {
        var res = "DroneParachuteCC [";
        res += "animatedColoring = " + animatedColoring + " ";
        res += "coloring = " + coloring + " ";
        res += "cordTexture = " + cordTexture + " ";
        res += "droneEngineSound = " + droneEngineSound + " ";
        res += "droneTakeoffSound = " + droneTakeoffSound + " ";
        res += "emissionColor = " + emissionColor + " ";
        res += "parachute = " + parachute + " ";
        res += "]";
        return res;
    }

}
