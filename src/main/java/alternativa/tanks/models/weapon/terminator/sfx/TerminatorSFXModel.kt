/*
 * Builds the terminator sound bundle from this model's init parameters. It takes the audio data
 * out of the closed, opened and servo sound resources.
 */
package alternativa.tanks.models.weapon.terminator.sfx

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx.TerminatorSFXModelBase

class TerminatorSFXModel : TerminatorSFXModelBase(), ITerminatorSFXModel {

    override val sfxData: TerminatorSfxData
        get() = with (initParam) {
            TerminatorSfxData(
                closedSound.audioData,
                openedSound.audioData,
                servoSound.audioData
            )
        }
}
