/*
 * Spawns the sight and sound of a Striker rocket explosion on an entity that also carries a
 * RaycastShell. init stores the sprite, light, sound and decal settings and must run before any
 * hit or self-destruct message arrives, since those fields are lateinit. initComponent looks up
 * the shell and subscribes to both messages. A hit explodes at the ray hit point and also leaves a
 * decal when the hit is static, while a self-destruct explodes at the shell's current position
 * with no decal. Each explosion adds a pooled sprite effect, a pooled light effect and a
 * positional sound to the world.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.TWO_PI
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.isStaticHit
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.SelfDestructMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import tanks.material.paint.texture.SingleTextureMaterial

class StrikerRocketExplosionEffects : EntityComponent() {

    lateinit var raycastShell: RaycastShell

    lateinit var explosionAudioDatas: Array<AudioData>

    var explosionSoundVolume = 0f

    lateinit var explosionTextureAnimation: TextureAnimation

    lateinit var lightAnimation: LightAnimation

    lateinit var explosionMarkMaterial: SingleTextureMaterial

    var explosionSpriteSize = 0f

    var explosionOffsetToCamera = 0f

    var explosionMarkSize = 0f

    fun init(explosionSpriteSize: Float, explosionTextureAnimation: TextureAnimation, explosionOffsetToCamera: Float,
             lightAnimation: LightAnimation, explosionAudioDatas: Array<AudioData>, explosionSoundVolume: Float,
             explosionMarkMaterial: SingleTextureMaterial, explosionMarkSize: Float) {
        this.explosionSpriteSize = explosionSpriteSize
        this.explosionTextureAnimation = explosionTextureAnimation
        this.explosionOffsetToCamera = explosionOffsetToCamera
        this.lightAnimation = lightAnimation
        this.explosionAudioDatas = explosionAudioDatas
        this.explosionMarkMaterial = explosionMarkMaterial
        this.explosionMarkSize = explosionMarkSize
        this.explosionSoundVolume = explosionSoundVolume
    }
    /**
     * The shell is fetched here rather than in init, because self-destruct needs its current
     * position and the sound needs its shellId.
     */
    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(RaycastShellHitMessage::class, 0, false) {
            val rayHit = it.rayHit
            createEffects(rayHit.position)
            // Only static hits get a decal; other hits get the explosion alone.
            if (rayHit.isStaticHit()) {
                createHitMark(rayHit.position, it.hitDirection)
            }
        }
        // A self-destruct has no ray hit, so the explosion is placed wherever the shell currently
        // is.
        entity.on(SelfDestructMessage::class, 0, false) {
            createEffects(raycastShell.currPosition)
        }
    }

    private fun createEffects(position: Vector3) {
        showExplosionAnimation(position)
        showExplosionLight(position)
        playExplosionSound(position)
    }

    private fun showExplosionAnimation(position: Vector3) {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        // Only the sprite is pulled toward the camera by explosionOffsetToCamera; the light's
        // provider below gets no offset.
        positionProvider.init(position, explosionOffsetToCamera)
        val effect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // random rotation within a full turn (2 * PI)
        val angle = frandom() * TWO_PI
        // The sprite is square, using explosionSpriteSize for both width and height.
        effect.init(explosionSpriteSize, explosionSpriteSize, explosionTextureAnimation, positionProvider, angle)
        world.addGraphicEffect(effect)
    }

    private fun showExplosionLight(position: Vector3) {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(position)
        val effect = world.objectPool.getObject(AnimatedLightEffect::class)
        effect.init(positionProvider, lightAnimation)
        world.addGraphicEffect(effect)
    }

    private fun playExplosionSound(position: Vector3) {
        // The shell id picks a sound from the array, so the array must not be empty. For example,
        // shellId 7 with 3 sounds gives index 1.
        val soundData = explosionAudioDatas[raycastShell.shellId % explosionAudioDatas.size]
        val sound = world.audio.createSound3D(soundData)
        sound.volume = explosionSoundVolume
        sound.setPosition(position)
        sound.play()
    }

    /**
     * The decal is sized by explosionMarkSize and oriented by the hit direction passed in from the
     * hit message.
     */
    private fun createHitMark(hitPosition: Vector3, direction: Vector3) {
        world.addDecal(hitPosition, direction, explosionMarkSize, explosionMarkMaterial)
    }



}
