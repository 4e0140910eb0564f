/*
 * Groups the secondary-fire sound data: a RocketLauncherSfxData built from the config's secondary
 * section plus five audio clips. As a data class it gets value equality and copy.
 */
package alternativa.tanks.battle.weapons.types.scorpio.sfx

import alternativa.resources.audio.AudioData
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioSfxCC
import tanks.material.paint.TextureResourcesRegistry

data class ScorpioSecondarySfxData(
    val rocketLauncherSfxData: RocketLauncherSfxData,
    val thirdRocketShotSound: AudioData,
    val thirdRocketHitSound: AudioData,
    val servoSound: AudioData,
    val openedSound: AudioData,
    val closedSound: AudioData
) {
    companion object {
        /**
         * Each sound's audioData is taken from the config as is. Only the rocket launcher part
         * goes through its own builder, which also receives the registry.
         */
        fun build(resourcesRegistry: TextureResourcesRegistry, scorpioSfxCC: ScorpioSfxCC): ScorpioSecondarySfxData {
            return ScorpioSecondarySfxData(
                RocketLauncherSfxData.build(resourcesRegistry, scorpioSfxCC.secondary),
                scorpioSfxCC.thirdRocketShotSound.audioData,
                scorpioSfxCC.thirdRocketHitSound.audioData,
                scorpioSfxCC.servoSound.audioData,
                scorpioSfxCC.openedSound.audioData,
                scorpioSfxCC.closedSound.audioData
            )
        }
    }
}
