/*
 * Holds the textures, sounds, 3D shell resource, lighting and particle entities and explosion size
 * used for the Smoky shot effects, all as plain mutable fields. An instance is filled either one
 * field at a time after the empty constructor, or all at once by the full constructor.
 * SmokyShootSFXModelBase registers the codec for this type under its model id. toString reads back
 * every field.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

/**
 * Most resource fields are lateinit, so an instance is complete only once every non-null field has
 * been assigned.
 */
public class SmokyShootSFXCC {
  /**
   * Reading any lateinit field before it is assigned throws UninitializedPropertyAccessException
   * instead of returning null.
   */
  public lateinit var barrelAnimatedSmokeTexture: MultiframeTextureResource
  public lateinit var barrelFireTexture: TextureResource
  public lateinit var barrelFlameTexture: TextureResource
  public lateinit var barrelStaticSmokeTexture: TextureResource
  /**
   * Only crumbsTexture, dustTexture, particleSFXEntity and ricochetTexture are nullable, so only
   * these four may stay unset, and callers must handle null for them.
   */
  public var crumbsTexture: TextureResource? = null
  public var dustTexture: MultiframeTextureResource? = null
  public lateinit var explosionMarkTexture: TextureResource
  /**
   * A Short cannot be lateinit, so this field starts at 0 and keeps that value when the empty
   * constructor is used.
   */
  public var explosionSize: Short = 0
  public lateinit var explosionSound: SoundResource
  public lateinit var explosionTexture: MultiframeTextureResource
  public lateinit var lightingSFXEntity: LightingSFXEntity
  public var particleSFXEntity: ParticleEffectsEntity? = null
  /**
   * The five ricochet sounds are separate fields, not a collection, so each one must be assigned
   * on its own.
   */
  public lateinit var ricochetSound1: SoundResource
  public lateinit var ricochetSound2: SoundResource
  public lateinit var ricochetSound3: SoundResource
  public lateinit var ricochetSound4: SoundResource
  public lateinit var ricochetSound5: SoundResource
  public var ricochetTexture: MultiframeTextureResource? = null
  public lateinit var shell: Tanks3DSResource
  public lateinit var shellFlightSound: SoundResource
  public lateinit var shellTexture: TextureResource
  public lateinit var shellTracerTexture: TextureResource
  public lateinit var shotSound: SoundResource

  /**
   * Leaves every lateinit field unassigned, so the caller must set all of them before toString or
   * any other read of those fields.
   */
  public constructor()

  /**
   * Assigns every field from its matching argument, so an instance built here has no unassigned
   * lateinit fields.
   */
  public constructor(
    barrelAnimatedSmokeTexture: MultiframeTextureResource, 
    barrelFireTexture: TextureResource, 
    barrelFlameTexture: TextureResource, 
    barrelStaticSmokeTexture: TextureResource, 
    crumbsTexture: TextureResource?, 
    dustTexture: MultiframeTextureResource?, 
    explosionMarkTexture: TextureResource, 
    explosionSize: Short, 
    explosionSound: SoundResource, 
    explosionTexture: MultiframeTextureResource, 
    lightingSFXEntity: LightingSFXEntity, 
    particleSFXEntity: ParticleEffectsEntity?, 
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
    shotSound: SoundResource
  ) {
    this.barrelAnimatedSmokeTexture = barrelAnimatedSmokeTexture
    this.barrelFireTexture = barrelFireTexture
    this.barrelFlameTexture = barrelFlameTexture
    this.barrelStaticSmokeTexture = barrelStaticSmokeTexture
    this.crumbsTexture = crumbsTexture
    this.dustTexture = dustTexture
    this.explosionMarkTexture = explosionMarkTexture
    this.explosionSize = explosionSize
    this.explosionSound = explosionSound
    this.explosionTexture = explosionTexture
    this.lightingSFXEntity = lightingSFXEntity
    this.particleSFXEntity = particleSFXEntity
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
  }
  
  /**
   * Appends each field as "name = value" followed by a space, so the text ends with a space before
   * the bracket, for example "... shotSound = S ]". Unset nullable fields print null, and any
   * unassigned lateinit field makes this method throw.
   */
  override public fun toString(): String {
    var result = "SmokyShootSFXCC ["
    result += "barrelAnimatedSmokeTexture = $barrelAnimatedSmokeTexture" + " "
    result += "barrelFireTexture = $barrelFireTexture" + " "
    result += "barrelFlameTexture = $barrelFlameTexture" + " "
    result += "barrelStaticSmokeTexture = $barrelStaticSmokeTexture" + " "
    result += "crumbsTexture = $crumbsTexture" + " "
    result += "dustTexture = $dustTexture" + " "
    result += "explosionMarkTexture = $explosionMarkTexture" + " "
    result += "explosionSize = $explosionSize" + " "
    result += "explosionSound = $explosionSound" + " "
    result += "explosionTexture = $explosionTexture" + " "
    result += "lightingSFXEntity = $lightingSFXEntity" + " "
    result += "particleSFXEntity = $particleSFXEntity" + " "
    result += "ricochetSound1 = $ricochetSound1" + " "
    result += "ricochetSound2 = $ricochetSound2" + " "
    result += "ricochetSound3 = $ricochetSound3" + " "
    result += "ricochetSound4 = $ricochetSound4" + " "
    result += "ricochetSound5 = $ricochetSound5" + " "
    result += "ricochetTexture = $ricochetTexture" + " "
    result += "shell = $shell" + " "
    result += "shellFlightSound = $shellFlightSound" + " "
    result += "shellTexture = $shellTexture" + " "
    result += "shellTracerTexture = $shellTracerTexture" + " "
    result += "shotSound = $shotSound" + " "
    result += "]"
    return result
  }
}
