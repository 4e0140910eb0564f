/*
 * Builds a layered explosion visual around one point. play takes NuclearBangSprite instances from
 * objectPool in thirteen rings, then one NuclearLightEffect and one NuclearLightWaveEffect. It
 * initializes each with the epicenter and a material and passes it to the world with
 * addGraphicEffect. Each ring takes its count, radius and height from the companion constants. The
 * companion also holds SIZE and the timing keys KEY1, KEY2 and END, which the sprite, light and
 * wave classes read, so changing them changes the timing of all three effects.
 */
package alternativa.tanks.battle.armor.components.ultimate.wasp

import alternativa.math.Vector3
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.ObjectPool
import kotlin.math.cos
import kotlin.math.sin
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class NuclearBangEffect(
        private val objectPool: ObjectPool,
        private val lightMaterial: SpriteMaterial,
        private val waveMaterial: SingleTextureMaterial,
        private val smokeMaterial: SpriteMaterial,
        private val flameMaterial: SpriteMaterial
) {

    /**
     * Rings 1 to 5 sit high, at heights 2000 to 2715, and rings 6 to 13 step down from 1725 to
     * 185. The rnd and add arguments widen or shift the random scale of each ring's sprites.
     */
    fun play(epicenter: Vector3, world: World) {
        // With rnd 0.6 and add 0 the scale falls in [1, 1.6), and blend true selects the smoke
        // variant.
        createRound(epicenter, world, COUNT1, RADIUS1, HEIGHT1, 0.6F, 0F, true)
        createRound(epicenter, world, COUNT2, RADIUS2, HEIGHT2, 0.6F, 0F, true)
        createRound(epicenter, world, COUNT3, RADIUS3, HEIGHT3, 0.6F, 0F, true)
        createRound(epicenter, world, COUNT4, RADIUS4, HEIGHT4, 0.6F, 0F, true)
        // Flame ring: the scale is 1 + random * 0.7 + 0.4, so it falls in [1.4, 2.1).
        createRound(epicenter, world, COUNT5, RADIUS5, HEIGHT5, 0.7F, 0.4F, false)

        createRound(epicenter, world, COUNT6, RADIUS6, HEIGHT6, 0.6F, 0F, true)
        // An add of -0.4 shrinks these sprites to a scale in [0.6, 1.2).
        createRound(epicenter, world, COUNT7, RADIUS7, HEIGHT7, 0.6F, -0.4F, true)
        createRound(epicenter, world, COUNT8, RADIUS8, HEIGHT8, 0.6F, 0F, true)
        createRound(epicenter, world, COUNT9, RADIUS9, HEIGHT9, 0.7F, -0.2F, false)
        createRound(epicenter, world, COUNT10, RADIUS10, HEIGHT10, 0.6F, -0.3F, true)
        createRound(epicenter, world, COUNT11, RADIUS11, HEIGHT11, 0.6F, 0F, true)
        createRound(epicenter, world, COUNT12, RADIUS12, HEIGHT12, 0.6F, 0F, true)
        createRound(epicenter, world, COUNT13, RADIUS13, HEIGHT13, 0.7F, -0.2F, false)

        val lightEffect = objectPool.getObject(NuclearLightEffect::class)
        lightEffect.init(epicenter, lightMaterial)
        world.addGraphicEffect(lightEffect)

        val waveEffect = objectPool.getObject(NuclearLightWaveEffect::class)
        waveEffect.init(epicenter, waveMaterial)
        world.addGraphicEffect(waveEffect)
    }

    // Places count sprites evenly on a ring of the given radius and height around the epicenter
    private fun createRound(
            epicenter: Vector3,
            world: World,
            count: Int,
            radius: Float,
            height: Float,
            rnd: Float,
            add: Float,
            blend: Boolean
    ) {
        // Angular step in radians; for example COUNT4 = 7 gives about 0.898. A count of 0 makes
        // the step infinite, but the loop then runs zero times and no sprites are made.
        val step = Math.PI.toFloat() * 2 / count
        for (i in 0 until count) {
            val vector = Vector3(0f, 0f, 0f)
            val angle = (i * step).toDouble()
            vector.x = radius * cos(angle).toFloat()
            vector.y = radius * sin(angle).toFloat()
            // The offset is also the sprite's drift direction, because NuclearBangSprite
            // normalizes it. Subtracting 100 puts a HEIGHT13 ring (185) at z 85.
            vector.z = height - 100f

            val scale = 1 + Math.random().toFloat() * rnd + add
            val effect = objectPool.getObject(NuclearBangSprite::class)
            if (blend) {
                effect.initSmoke(epicenter, vector, scale, smokeMaterial)
            } else {
                effect.initFlame(epicenter, vector, scale, flameMaterial)
            }
            world.addGraphicEffect(effect)
        }
    }

    companion object {

        const val COUNT1 = 20
        const val COUNT2 = 15
        const val COUNT3 = 11
        const val COUNT4 = 7
        const val COUNT5 = 12
        const val COUNT6 = 2
        const val COUNT7 = 3
        const val COUNT8 = 4
        const val COUNT9 = 4
        const val COUNT10 = 3
        const val COUNT11 = 6
        const val COUNT12 = 9
        const val COUNT13 = 10

        const val RADIUS1 = 1000F
        const val RADIUS2 = 850F
        const val RADIUS3 = 650F
        const val RADIUS4 = 290F
        const val RADIUS5 = 800F
        const val RADIUS6 = 50F
        const val RADIUS7 = 120F
        const val RADIUS8 = 200F
        const val RADIUS9 = 160F
        const val RADIUS10 = 50F
        const val RADIUS11 = 150F
        const val RADIUS12 = 450F
        const val RADIUS13 = 550F

        const val HEIGHT1 = 2000F
        const val HEIGHT2 = 2330F
        const val HEIGHT3 = 2550F
        const val HEIGHT4 = 2715F
        const val HEIGHT5 = 2055F
        const val HEIGHT6 = 1725F
        const val HEIGHT7 = 1450F
        const val HEIGHT8 = 1175F
        const val HEIGHT9 = 1065F
        const val HEIGHT10 = 735F
        const val HEIGHT11 = 460F
        const val HEIGHT12 = 240F
        const val HEIGHT13 = 185F

        /**
         * Base edge length of each bang sprite before its random scale is applied.
         */
        const val SIZE = 550F

        /**
         * Sprite timeline in seconds: fade in up to KEY1, hold full alpha up to KEY2, then fade
         * out until END.
         */
        const val KEY1 = 1 / 6F
        const val KEY2 = 2F
        const val END = 8 / 3F

    }

}
