/*
 * Builds a tank entity through DamageIndicatorModel.Config with one silent sound resource in all
 * five slots. It then checks the volumes of the damage-mark sounds the tank gets.
 */
package alternativa.tanks.models.tank.damageindicator

import alternativa.audio.service.AudioService
import alternativa.handler.PlatformHandler
import alternativa.resources.audio.AudioData
import alternativa.resources.types.SoundResource
import alternativa.tanks.World
import alternativa.tanks.entity.BattleEntity
import android.os.Handler
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorCC

@RunWith(RobolectricTestRunner::class)
class DamageIndicatorModelTest {

    @Test
    fun aTankBuiltFromTheConfigGetsItsDamageMarkSounds() {
        // A world that was never set up but for its audio, and sound resources that hold only their data.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").run { isAccessible = true; get(null) as sun.misc.Unsafe }
        // allocateInstance creates the World without running a constructor, so only the audio
        // field set below is filled.
        val world = unsafe.allocateInstance(World::class.java) as World
        val audio = AudioService(RuntimeEnvironment.getApplication(), PlatformHandler(Handler(Looper.getMainLooper())))
        // The private audio field is set by reflection to an AudioService whose handler runs on
        // the main looper.
        World::class.java.getDeclaredField("audio").run { isAccessible = true; set(world, audio) }
        // The resource is also made without a constructor; AudioData.Invalid is the only data it
        // carries.
        val sound = (unsafe.allocateInstance(SoundResource::class.java) as SoundResource).apply { audioData = AudioData.Invalid }
        val tank = BattleEntity(1, world)
        DamageIndicatorModel.Config(DamageIndicatorCC(sound, sound, sound, sound, sound)).invoke(tank)
        val marks = tank.getComponent(DamageSoundMarksComponent::class)
        // With the same sound in every slot, only the volume tells the enemy hit mark, at
        // ENEMY_VOL, from the player's, at SELF_VOL.
        assertEquals(DamageSoundMarksComponent.ENEMY_VOL, marks.hitMarkEnemySound.volume, 1e-6f)
        assertEquals(DamageSoundMarksComponent.SELF_VOL, marks.hitMarkPlayerSound.volume, 1e-6f)
    }
}
