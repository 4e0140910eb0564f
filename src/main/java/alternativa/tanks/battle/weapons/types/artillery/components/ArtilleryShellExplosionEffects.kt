/*
 * Spawns the visual and audio feedback for an artillery shell explosion. On a hit message it
 * places an animated sprite, an animated light and a 3D sound at the hit point, and adds a ground
 * decal only when the hit is static. On self-destruct it plays the same three effects at the
 * shell's current position, with no decal. The assets come from init, which must run before either
 * message arrives, and the sprite, light and their position providers are taken from the world's
 * object pool.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.math.Vector3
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

class ArtilleryShellExplosionEffects : EntityComponent() {

    private lateinit var raycastShell: RaycastShell

    private lateinit var lightAnimation: LightAnimation
    private lateinit var explosionTextureAnimation: TextureAnimation
    private lateinit var explosionSound: AudioData
    private lateinit var explosionMarkMaterial: SingleTextureMaterial

    /**
     * Must be called before any hit or self-destruct message arrives, because those handlers read
     * these lateinit fields.
     */
    fun init(explosionTextureAnimation: TextureAnimation,
             lightAnimation: LightAnimation,
             explosionSound: AudioData,
             explosionMarkMaterial: SingleTextureMaterial) {
        this.explosionTextureAnimation = explosionTextureAnimation
        this.lightAnimation = lightAnimation
        this.explosionSound = explosionSound
        this.explosionMarkMaterial = explosionMarkMaterial

    }

    override fun initComponent() {
        // Fetched once here so the self-destruct handler can read the shell's position; the entity
        // must already hold a RaycastShell component when this runs.
        raycastShell = entity[RaycastShell::class]

        entity.on(RaycastShellHitMessage::class) {
            val rayHit = it.rayHit
            createEffects(rayHit.position)

            //Show hit mark
            if (rayHit.isStaticHit()) {
                createHitMark(rayHit.position, it.hitDirection)
            }
        }

        entity.on(SelfDestructMessage::class) {
            createEffects(raycastShell.currPosition)
        }
    }

    private fun createEffects(position: Vector3) {
        showExplosionAnimation(position)
        showExplosionLight(position)
        playExplosionSound(position)
    }

    private fun showExplosionAnimation(position: Vector3) {
        // Only the sprite's position provider is pushed toward the camera by
        // EXPLOSION_OFFSET_TO_CAMERA; the light's provider uses the bare position.
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class).apply {
            init(position, EXPLOSION_OFFSET_TO_CAMERA)
        }
        world.addGraphicEffect(world.objectPool.getObject(AnimatedSpriteEffect::class).apply {
            // The sprite is a square with EXPLOSION_EFFECT_SIZE on each side.
            init(EXPLOSION_EFFECT_SIZE, EXPLOSION_EFFECT_SIZE, explosionTextureAnimation, positionProvider, 0f, 0f, 0.75f, null)
        })
    }

    private fun showExplosionLight(position: Vector3) {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class).apply {
            init(position)
        }
        world.addGraphicEffect(world.objectPool.getObject(AnimatedLightEffect::class).apply {
            init(positionProvider, lightAnimation)
        })
    }

    private fun playExplosionSound(position: Vector3) {
        world.audio.run {
            createSound3D(explosionSound).apply {
                setPosition(position)
                play()
            }
        }
    }

    private fun createHitMark(hitPosition: Vector3, direction: Vector3) {
        // The decal radius is fixed by EXPLOSION_MARK_RADIUS and the decal is oriented by the hit
        // direction carried in the message.
        world.addDecal(hitPosition, direction, EXPLOSION_MARK_RADIUS, explosionMarkMaterial)
    }

    companion object {
        private const val EXPLOSION_EFFECT_SIZE = 1500f
        private const val EXPLOSION_MARK_RADIUS = 550f
        private const val EXPLOSION_OFFSET_TO_CAMERA = 110f
    }

}
