/*
 * Hooks guided and aimed rocket creation into the inherited shot sound playback, passing each
 * message's barrel index. super.initComponent runs first, so the base component is set up before
 * these handlers are added.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.tanks.battle.weapons.types.scorpio.messages.CreateAimedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage

/**
 * Subscribes on shot events and plays 'Shot' sound effects.
 */
class ScorpioSalvoShotSoundEffects() : AbstractRocketShotSoundEffects() {

    override fun initComponent() {
        super.initComponent()
        entity.on(CreateGuidedRocketMessage::class, 0, false) {
            playShotSound(it.barrelIndex)
        }
        entity.on(CreateAimedRocketMessage::class, 0, false) {
            playShotSound(it.barrelIndex)
        }
    }
}
