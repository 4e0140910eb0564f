/*
 * Bundles the visual and sound resources for one weapon effect: a 3D shell model, textures,
 * lighting and particle entities, shot, flight, explosion, ricochet and ready sounds, and an
 * explosion size. It is only a holder with no behaviour beyond assignment and printing. Either
 * build it through the full constructor, or use the empty one and set every non-null field before
 * reading any of them. Reading a lateinit field before it is assigned throws
 * UninitializedPropertyAccessException, and that includes a call to toString.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

class ScorpioPrimarySfxCC {
    lateinit var shell: Tanks3DSResource
    lateinit var shellTexture: TextureResource
    lateinit var shellTracerTexture: TextureResource
    lateinit var explosionTexture: MultiframeTextureResource
    /**
     * These four nullable fields (ricochetTexture, crumbsTexture, dustTexture, particleSFXEntity)
     * may stay null. They are the only members that can be read safely without being assigned
     * first.
     */
    var ricochetTexture: MultiframeTextureResource? = null
    var crumbsTexture: TextureResource? = null
    lateinit var explosionMarkTexture: TextureResource
    lateinit var smokeTexture: MultiframeTextureResource
    var dustTexture: MultiframeTextureResource? = null
    lateinit var streamTexture: TextureResource
    lateinit var flameTexture: TextureResource

    lateinit var lightingSFXEntity: LightingSFXEntity

    var particleSFXEntity: ParticleEffectsEntity? = null

    lateinit var shotSound: SoundResource
    lateinit var shellFlightSound: SoundResource
    lateinit var explosionSound: SoundResource
    lateinit var ricochetSound1: SoundResource
    lateinit var ricochetSound2: SoundResource
    lateinit var ricochetSound3: SoundResource
    lateinit var ricochetSound4: SoundResource
    lateinit var ricochetSound5: SoundResource

    lateinit var readySound: SoundResource

    /**
     * This starts at 0 when the empty constructor is used. It is a plain Short, so it has no
     * unassigned state like the lateinit fields.
     */
    var explosionSize: Short = 0.toShort()

    override fun toString(): String {
        // Every field is read here in alphabetical order, not declaration order. A null nullable
        // field prints as "null", but any unassigned lateinit field makes this call throw.
        var res = "ScorpioPrimarySfxCC [" +
                "crumbsTexture = " + this.crumbsTexture + " " +
                "dustTexture = " + this.dustTexture + " " +
                "explosionMarkTexture = " + this.explosionMarkTexture + " " +
                "explosionSize = " + this.explosionSize + " " +
                "explosionSound = " + this.explosionSound + " " +
                "explosionTexture = " + this.explosionTexture + " " +
                "flameTexture = " + this.flameTexture + " " +
                "lightingSFXEntity = " + this.lightingSFXEntity + " " +
                "particleSFXEntity = " + this.particleSFXEntity + " " +
                "readySound = " + this.readySound + " " +
                "ricochetSound1 = " + this.ricochetSound1 + " " +
                "ricochetSound2 = " + this.ricochetSound2 + " " +
                "ricochetSound3 = " + this.ricochetSound3 + " " +
                "ricochetSound4 = " + this.ricochetSound4 + " " +
                "ricochetSound5 = " + this.ricochetSound5 + " " +
                "ricochetTexture = " + this.ricochetTexture + " " +
                "shell = " + this.shell + " " +
                "shellFlightSound = " + this.shellFlightSound + " " +
                "shellTexture = " + this.shellTexture + " " +
                "shellTracerTexture = " + this.shellTracerTexture + " " +
                "shotSound = " + this.shotSound + " " +
                "smokeTexture = " + this.smokeTexture + " " +
                "streamTexture = " + this.streamTexture + " "

        // Each entry ends with a space, so the text closes as "streamTexture = X ]" with a space
        // before the bracket.
        res += "]"

        return res
    }

    /**
     * Leaves all lateinit fields unassigned, so callers must fill them before any read.
     */
    constructor()

    /**
     * All 23 parameters are in alphabetical order, not field declaration order. Positional callers
     * must follow this list, and several neighbours share a type (for example the five ricochet
     * sounds), so a swap would still compile.
     */
    constructor(
        crumbsTexture: TextureResource?,
        dustTexture: MultiframeTextureResource?,
        explosionMarkTexture: TextureResource,
        explosionSize: Short,
        explosionSound: SoundResource,
        explosionTexture: MultiframeTextureResource,
        flameTexture: TextureResource,
        lightingSFXEntity: LightingSFXEntity,
        particleSFXEntity: ParticleEffectsEntity?,
        readySound: SoundResource,
        ricochetSound1: SoundResource,
        ricochetSound2: SoundResource,
        ricochetSound3: SoundResource,
        ricochetSound4: SoundResource,
        ricochetSound5: SoundResource,
        ricochetTexture: MultiframeTextureResource?,
        shell: Tanks3DSResource,
        shellFlightSound: SoundResource,
        shellTexture: TextureResource,
        shellTracerTexture: TextureResource,
        shotSound: SoundResource,
        smokeTexture: MultiframeTextureResource,
        streamTexture: TextureResource
    ) {
        // Each parameter is copied into the field of the same name. The order of these assignments
        // has no effect, because none reads another field.
        this.crumbsTexture = crumbsTexture
        this.dustTexture = dustTexture
        this.explosionMarkTexture = explosionMarkTexture
        this.explosionSize = explosionSize
        this.explosionSound = explosionSound
        this.explosionTexture = explosionTexture
        this.flameTexture = flameTexture
        this.lightingSFXEntity = lightingSFXEntity
        this.particleSFXEntity = particleSFXEntity
        this.readySound = readySound
        this.ricochetSound1 = ricochetSound1
        this.ricochetSound2 = ricochetSound2
        this.ricochetSound3 = ricochetSound3
        this.ricochetSound4 = ricochetSound4
        this.ricochetSound5 = ricochetSound5
        this.ricochetTexture = ricochetTexture
        this.shell = shell
        this.shellFlightSound = shellFlightSound
        this.shellTexture = shellTexture
        this.shellTracerTexture = shellTracerTexture
        this.shotSound = shotSound
        this.smokeTexture = smokeTexture
        this.streamTexture = streamTexture
    }
}
