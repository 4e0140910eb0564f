/*
 * Holds the sound and texture resources, a lighting entity and a particle effects entity for a
 * machine gun's visual and audio effects. It has no behavior beyond storing and printing them. An
 * instance is filled either all at once through the full constructor, or field by field after the
 * empty constructor. In the second case every lateinit field must be assigned before anything
 * reads it. Seven fields are nullable and may stay unset, while the other thirty-two are non-null
 * lateinit references, and toString reads every field, so it shares that precondition.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

/**
 * Fields are declared in alphabetical order, and both the constructor's parameter list and
 * toString follow that same order. A new field should go in its sorted position in all three
 * places to keep them aligned.
 */
class MachineGunSFXCC {
    /**
     * Reading a lateinit field before it is assigned throws UninitializedPropertyAccessException
     * rather than yielding null.
     */
    lateinit var chainStartSound: SoundResource
    /**
     * Nullable fields start as null after the empty constructor and may stay null, so any reader
     * must handle their absence.
     */
    var crumbsTexture: TextureResource? = null
    var dustTexture: MultiframeTextureResource? = null
    lateinit var fireAcrossTexture: MultiframeTextureResource
    lateinit var fireAlongTexture: MultiframeTextureResource
    lateinit var lightingSFXEntity: LightingSFXEntity
    lateinit var longFailSound: SoundResource
    var particleSFXEntity: ParticleEffectsEntity? = null
    /**
     * Ricochet sounds are five separate numbered fields rather than a collection, so code that
     * picks one must name each field itself. The same pattern repeats for the shell flight, shoot,
     * static hit and tank hit sounds.
     */
    lateinit var ricochetSound1: SoundResource
    lateinit var ricochetSound2: SoundResource
    lateinit var ricochetSound3: SoundResource
    lateinit var ricochetSound4: SoundResource
    lateinit var ricochetSound5: SoundResource
    var ricochetTexture: MultiframeTextureResource? = null
    lateinit var shellFlightSound1: SoundResource
    lateinit var shellFlightSound2: SoundResource
    lateinit var shellFlightSound3: SoundResource
    lateinit var shellFlightSound4: SoundResource
    lateinit var shellFlightSound5: SoundResource
    lateinit var shootEndSound: SoundResource
    lateinit var shootSound1: SoundResource
    lateinit var shootSound2: SoundResource
    lateinit var shootSound3: SoundResource
    lateinit var shootSound4: SoundResource
    lateinit var shootSound5: SoundResource
    lateinit var smokeTexture: MultiframeTextureResource
    var sparklesTexture: MultiframeTextureResource? = null
    lateinit var staticHitSound1: SoundResource
    lateinit var staticHitSound2: SoundResource
    lateinit var staticHitSound3: SoundResource
    lateinit var staticHitSound4: SoundResource
    lateinit var staticHitSound5: SoundResource
    lateinit var tankHitSound1: SoundResource
    lateinit var tankHitSound2: SoundResource
    lateinit var tankHitSound3: SoundResource
    lateinit var tankHitSound4: SoundResource
    lateinit var tankHitSound5: SoundResource
    var tankSparklesTexture: MultiframeTextureResource? = null
    var tracerTexture: TextureResource? = null

    /**
     * Leaves all thirty-two lateinit fields unassigned and the seven nullable fields null. The
     * caller must then set every lateinit field before the instance is read or printed.
     */
    constructor()

    /**
     * Takes one argument per field, in the same alphabetical order as the declarations. Many
     * neighboring parameters share a type, so swapping two positional arguments still compiles;
     * named arguments guard against such mismatches.
     */
    constructor(
        chainStartSound: SoundResource,
        crumbsTexture: TextureResource?,
        dustTexture: MultiframeTextureResource?,
        fireAcrossTexture: MultiframeTextureResource,
        fireAlongTexture: MultiframeTextureResource,
        lightingSFXEntity: LightingSFXEntity,
        longFailSound: SoundResource,
        particleSFXEntity: ParticleEffectsEntity?,
        ricochetSound1: SoundResource,
        ricochetSound2: SoundResource,
        ricochetSound3: SoundResource,
        ricochetSound4: SoundResource,
        ricochetSound5: SoundResource,
        ricochetTexture: MultiframeTextureResource?,
        shellFlightSound1: SoundResource,
        shellFlightSound2: SoundResource,
        shellFlightSound3: SoundResource,
        shellFlightSound4: SoundResource,
        shellFlightSound5: SoundResource,
        shootEndSound: SoundResource,
        shootSound1: SoundResource,
        shootSound2: SoundResource,
        shootSound3: SoundResource,
        shootSound4: SoundResource,
        shootSound5: SoundResource,
        smokeTexture: MultiframeTextureResource,
        sparklesTexture: MultiframeTextureResource?,
        staticHitSound1: SoundResource,
        staticHitSound2: SoundResource,
        staticHitSound3: SoundResource,
        staticHitSound4: SoundResource,
        staticHitSound5: SoundResource,
        tankHitSound1: SoundResource,
        tankHitSound2: SoundResource,
        tankHitSound3: SoundResource,
        tankHitSound4: SoundResource,
        tankHitSound5: SoundResource,
        tankSparklesTexture: MultiframeTextureResource?,
        tracerTexture: TextureResource?
    ) {
        // Assigns each field from its same-named parameter. The references are stored as given, so
        // the instance refers to the same resource objects the caller passed in.
        this.chainStartSound = chainStartSound
        this.crumbsTexture = crumbsTexture
        this.dustTexture = dustTexture
        this.fireAcrossTexture = fireAcrossTexture
        this.fireAlongTexture = fireAlongTexture
        this.lightingSFXEntity = lightingSFXEntity
        this.longFailSound = longFailSound
        this.particleSFXEntity = particleSFXEntity
        this.ricochetSound1 = ricochetSound1
        this.ricochetSound2 = ricochetSound2
        this.ricochetSound3 = ricochetSound3
        this.ricochetSound4 = ricochetSound4
        this.ricochetSound5 = ricochetSound5
        this.ricochetTexture = ricochetTexture
        this.shellFlightSound1 = shellFlightSound1
        this.shellFlightSound2 = shellFlightSound2
        this.shellFlightSound3 = shellFlightSound3
        this.shellFlightSound4 = shellFlightSound4
        this.shellFlightSound5 = shellFlightSound5
        this.shootEndSound = shootEndSound
        this.shootSound1 = shootSound1
        this.shootSound2 = shootSound2
        this.shootSound3 = shootSound3
        this.shootSound4 = shootSound4
        this.shootSound5 = shootSound5
        this.smokeTexture = smokeTexture
        this.sparklesTexture = sparklesTexture
        this.staticHitSound1 = staticHitSound1
        this.staticHitSound2 = staticHitSound2
        this.staticHitSound3 = staticHitSound3
        this.staticHitSound4 = staticHitSound4
        this.staticHitSound5 = staticHitSound5
        this.tankHitSound1 = tankHitSound1
        this.tankHitSound2 = tankHitSound2
        this.tankHitSound3 = tankHitSound3
        this.tankHitSound4 = tankHitSound4
        this.tankHitSound5 = tankHitSound5
        this.tankSparklesTexture = tankSparklesTexture
        this.tracerTexture = tracerTexture
    }

    /**
     * Builds a one-line description that lists each field as "name = value" followed by a space,
     * with null fields printed as "null". For example, with crumbsTexture unset the text contains
     * "crumbsTexture = null ". Calling this while any lateinit field is still unassigned throws
     * instead of printing.
     */
    override fun toString(): String {
        // Each += creates a new String, so the result is rebuilt thirty-nine times before the
        // closing bracket is appended.
        var result = "MachineGunSFXCC [";
        result += "chainStartSound = $chainStartSound ";
        result += "crumbsTexture = $crumbsTexture ";
        result += "dustTexture = $dustTexture ";
        result += "fireAcrossTexture = $fireAcrossTexture ";
        result += "fireAlongTexture = $fireAlongTexture ";
        result += "lightingSFXEntity = $lightingSFXEntity ";
        result += "longFailSound = $longFailSound ";
        result += "particleSFXEntity = $particleSFXEntity ";
        result += "ricochetSound1 = $ricochetSound1 ";
        result += "ricochetSound2 = $ricochetSound2 ";
        result += "ricochetSound3 = $ricochetSound3 ";
        result += "ricochetSound4 = $ricochetSound4 ";
        result += "ricochetSound5 = $ricochetSound5 ";
        result += "ricochetTexture = $ricochetTexture ";
        result += "shellFlightSound1 = $shellFlightSound1 ";
        result += "shellFlightSound2 = $shellFlightSound2 ";
        result += "shellFlightSound3 = $shellFlightSound3 ";
        result += "shellFlightSound4 = $shellFlightSound4 ";
        result += "shellFlightSound5 = $shellFlightSound5 ";
        result += "shootEndSound = $shootEndSound ";
        result += "shootSound1 = $shootSound1 ";
        result += "shootSound2 = $shootSound2 ";
        result += "shootSound3 = $shootSound3 ";
        result += "shootSound4 = $shootSound4 ";
        result += "shootSound5 = $shootSound5 ";
        result += "smokeTexture = $smokeTexture ";
        result += "sparklesTexture = $sparklesTexture ";
        result += "staticHitSound1 = $staticHitSound1 ";
        result += "staticHitSound2 = $staticHitSound2 ";
        result += "staticHitSound3 = $staticHitSound3 ";
        result += "staticHitSound4 = $staticHitSound4 ";
        result += "staticHitSound5 = $staticHitSound5 ";
        result += "tankHitSound1 = $tankHitSound1 ";
        result += "tankHitSound2 = $tankHitSound2 ";
        result += "tankHitSound3 = $tankHitSound3 ";
        result += "tankHitSound4 = $tankHitSound4 ";
        result += "tankHitSound5 = $tankHitSound5 ";
        result += "tankSparklesTexture = $tankSparklesTexture ";
        result += "tracerTexture = $tracerTexture ";
        // The trailing space after the last entry is kept, so the output always ends with " ]".
        return "$result]";
    }
}
