/*
 * Tints the tank skin with a fixed pale colour transform while spawn protection lasts, then
 * restores the last skin transform that was not the protection tint. ActivateSpawnProtection
 * registers this tick function and sets a finish time. Each tick in the EFFECTS group checks game
 * time and unregisters itself once that time has passed.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.geom.ColorTransform
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.tankskin.SkinColorTransformMessage
import alternativa.tanks.entity.EntityComponent

class SpawnProtectionComponent : EntityComponent(), TickFunction {
    private var finishTime: Int = 0
    private lateinit var sourceColorTransform: ColorTransform
    override val tickGroup: TickGroup
        get() = TickGroup.EFFECTS

    companion object {
        private val protectedColorTransform =
                ColorTransform().apply {
                    redMultiplier = 0.5f
                    blueMultiplier = 0.5f
                    greenMultiplier = 0.5f
                    redOffset = 70f
                    blueOffset = 70f
                    greenOffset = 70f
                }
    }

    override fun initComponent() {
        entity.apply {
            on(ActivateSpawnProtection::class) { activateProtection(it) }
            on(SkinColorTransformMessage::class) {
                // Запоминаем трансформацию скина, если это не трансформация протекта
                if (it.colorTransform != protectedColorTransform) {
                    sourceColorTransform = it.colorTransform
                }
            }
        }
    }

    private fun activateProtection(m: ActivateSpawnProtection) {
        // A zero or negative duration leaves the skin untouched and registers no tick.
        if (m.durationMs > 0) {
            world.addTickFunction(this)
            // Example: gameTime 1000 and durationMs 3000 give finishTime 4000, so the skin is
            // restored on the first tick where gameTime exceeds 4000.
            finishTime = world.gameTime + m.durationMs
            entity.send(SkinColorTransformMessage(protectedColorTransform))
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (world.gameTime > finishTime) {
            world.removeTickFunction(this)
            // Needs an earlier SkinColorTransformMessage carrying a non-protection transform,
            // otherwise reading the lateinit sourceColorTransform throws.
            entity.send(SkinColorTransformMessage(sourceColorTransform))
        }
    }
}
