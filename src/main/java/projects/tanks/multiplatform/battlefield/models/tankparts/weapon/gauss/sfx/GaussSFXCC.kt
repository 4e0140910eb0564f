/*
 * Holds the sound, texture, 3D model and lighting resources for the gauss weapon's effects as a
 * plain mutable data holder. Every field is lateinit, so the values are filled either all at once
 * by the full constructor or one by one after the no-argument constructor. Reading a field before
 * it has been assigned throws UninitializedPropertyAccessException. Because toString reads every
 * field, it throws as well until all 26 are set.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

/**
 * The class is open, so other classes can extend it and inherit these fields along with the string
 * form.
 */
open class GaussSFXCC {

   /**
    * Each lateinit field has a non-null type, so it can never be assigned null; the only missing
    * state is "not yet assigned".
    */
   public lateinit var antennaDownSound: SoundResource

   public lateinit var antennaUpSound: SoundResource

   public lateinit var electroTexture: TextureResource

   /**
    * The two explosion textures use MultiframeTextureResource, while the other textures use the
    * single TextureResource type, so the two kinds cannot be swapped at the call site.
    */
   public lateinit var explosionElectroTexture: MultiframeTextureResource

   public lateinit var explosionTexture: MultiframeTextureResource

   public lateinit var fireTexture: TextureResource

   public lateinit var flameTexture: TextureResource

   public lateinit var hitMarkerTexture: TextureResource

   public lateinit var lightingSFXEntity: LightingSFXEntity

   public lateinit var lightningTexture: TextureResource

   /**
    * The three far-shot sounds are separate fields of the same type; nothing here picks between
    * them.
    */
   public lateinit var powerShotFarSound1: SoundResource

   public lateinit var powerShotFarSound2: SoundResource

   public lateinit var powerShotFarSound3: SoundResource

   public lateinit var primaryHitSound: SoundResource

   public lateinit var primaryShellFlightSound: SoundResource

   public lateinit var primaryShotSound: SoundResource

   public lateinit var secondaryHitSound: SoundResource

   public lateinit var secondaryShotSound: SoundResource

   public lateinit var shell: Tanks3DSResource

   public lateinit var shellTexture: TextureResource

   public lateinit var smokeTexture: TextureResource

   public lateinit var startAimingSound: SoundResource

   public lateinit var targetLockSound: SoundResource

   public lateinit var targetLostSound: SoundResource

   public lateinit var tracerTexture: TextureResource

   public lateinit var trailTexture: TextureResource

   /**
    * Leaves every field unassigned; the caller must set each one before anything reads it,
    * toString included.
    */
   public constructor()

   /**
    * Copies each argument into the field of the same name, in the same order the fields are
    * declared. Many parameters share a type, so a positional call that swaps two SoundResource or
    * TextureResource arguments still compiles. Named arguments avoid that mix-up.
    */
   public constructor(antennaDownSound: SoundResource, antennaUpSound: SoundResource, electroTexture: TextureResource, explosionElectroTexture: MultiframeTextureResource, explosionTexture: MultiframeTextureResource, fireTexture: TextureResource, flameTexture: TextureResource, hitMarkerTexture: TextureResource, lightingSFXEntity: LightingSFXEntity, lightningTexture: TextureResource, powerShotFarSound1: SoundResource, powerShotFarSound2: SoundResource, powerShotFarSound3: SoundResource, primaryHitSound: SoundResource, primaryShellFlightSound: SoundResource, primaryShotSound: SoundResource, secondaryHitSound: SoundResource, secondaryShotSound: SoundResource, shell: Tanks3DSResource, shellTexture: TextureResource, smokeTexture: TextureResource, startAimingSound: SoundResource, targetLockSound: SoundResource, targetLostSound: SoundResource, tracerTexture: TextureResource, trailTexture: TextureResource) : super() {
      this.antennaDownSound = antennaDownSound
      this.antennaUpSound = antennaUpSound
      this.electroTexture = electroTexture
      this.explosionElectroTexture = explosionElectroTexture
      this.explosionTexture = explosionTexture
      this.fireTexture = fireTexture
      this.flameTexture = flameTexture
      this.hitMarkerTexture = hitMarkerTexture
      // This is the only field whose type is not a resource type.
      this.lightingSFXEntity = lightingSFXEntity
      this.lightningTexture = lightningTexture
      this.powerShotFarSound1 = powerShotFarSound1
      this.powerShotFarSound2 = powerShotFarSound2
      this.powerShotFarSound3 = powerShotFarSound3
      this.primaryHitSound = primaryHitSound
      this.primaryShellFlightSound = primaryShellFlightSound
      this.primaryShotSound = primaryShotSound
      this.secondaryHitSound = secondaryHitSound
      this.secondaryShotSound = secondaryShotSound
      this.shell = shell
      this.shellTexture = shellTexture
      this.smokeTexture = smokeTexture
      this.startAimingSound = startAimingSound
      this.targetLockSound = targetLockSound
      this.targetLostSound = targetLostSound
      this.tracerTexture = tracerTexture
      this.trailTexture = trailTexture
   }


   /**
    * Builds the text by appending one "name = value " entry per field, in declaration order, and
    * each value uses its own toString. Every entry ends in a space, so the result ends with a
    * space before the bracket, as in "GaussSFXCC [antennaDownSound = a ... trailTexture = z ]".
    */
   public override fun toString(): String {
      var result = "GaussSFXCC ["
      result = "${result}antennaDownSound = ${this.antennaDownSound} "
      result = "${result}antennaUpSound = ${this.antennaUpSound} "
      result = "${result}electroTexture = ${this.electroTexture} "
      result = "${result}explosionElectroTexture = ${this.explosionElectroTexture} "
      result = "${result}explosionTexture = ${this.explosionTexture} "
      result = "${result}fireTexture = ${this.fireTexture} "
      result = "${result}flameTexture = ${this.flameTexture} "
      result = "${result}hitMarkerTexture = ${this.hitMarkerTexture} "
      // The lighting entity is printed through its own toString, so its detail depends on that
      // class.
      result = "${result}lightingSFXEntity = ${this.lightingSFXEntity} "
      result = "${result}lightningTexture = ${this.lightningTexture} "
      result = "${result}powerShotFarSound1 = ${this.powerShotFarSound1} "
      result = "${result}powerShotFarSound2 = ${this.powerShotFarSound2} "
      result = "${result}powerShotFarSound3 = ${this.powerShotFarSound3} "
      result = "${result}primaryHitSound = ${this.primaryHitSound} "
      result = "${result}primaryShellFlightSound = ${this.primaryShellFlightSound} "
      result = "${result}primaryShotSound = ${this.primaryShotSound} "
      result = "${result}secondaryHitSound = ${this.secondaryHitSound} "
      result = "${result}secondaryShotSound = ${this.secondaryShotSound} "
      result = "${result}shell = ${this.shell} "
      result = "${result}shellTexture = ${this.shellTexture} "
      result = "${result}smokeTexture = ${this.smokeTexture} "
      result = "${result}startAimingSound = ${this.startAimingSound} "
      result = "${result}targetLockSound = ${this.targetLockSound} "
      result = "${result}targetLostSound = ${this.targetLostSound} "
      result = "${result}tracerTexture = ${this.tracerTexture} "
      result = "${result}trailTexture = ${this.trailTexture} "
      // The closing bracket is added once, after the last field's trailing space.
      return result + "]"
   }


}
