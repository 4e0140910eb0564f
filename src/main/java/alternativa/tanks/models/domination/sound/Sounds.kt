/*
 * Plays one-shot, non-positional domination sounds, choosing the positive or negative variant by
 * comparing the given team with the local tank's team. Each call creates a new sound from the
 * resource's audio data and plays it without keeping a reference.
 */
package alternativa.tanks.models.domination.sound

import alternativa.audio.service.AudioService
import alternativa.resources.types.SoundResource
import alternativa.tanks.models.tank.LocalTankParams
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class Sounds(var sounds: DominationSounds, val audioService: AudioService) {

    fun playCaptureStartSound(team: BattleTeam) {
        if (team == LocalTankParams.teamType) play(sounds.pointCaptureStartPositiveSound) else play(sounds.pointCaptureStartNegativeSound)
    }

    fun playCaptureStopSound(team: BattleTeam) {
        // The mapping is the reverse of capture start: when the local team stops capturing, the
        // negative sound plays, and when another team stops, the positive one plays.
        if (team == LocalTankParams.teamType) play(sounds.pointCaptureStopNegativeSound) else play(sounds.pointCaptureStopPositiveSound)
    }

    fun playCapturingSound(team: BattleTeam) {
        if (team == LocalTankParams.teamType) play(sounds.pointCapturedPositiveSound) else play(sounds.pointCapturedNegativeSound)
    }

    fun playNeutralizedSound(formerOwner: BattleTeam) {
        if (formerOwner == LocalTankParams.teamType) play(sounds.pointNeutralizedNegativeSound) else play(sounds.pointNeutralizedPositiveSound)
    }

    private fun play(soundResource: SoundResource) {
        audioService.createSound(soundResource.audioData).play()
    }

    fun playPointActivationSound() {
        // The activation resource may be null, in which case nothing plays.
        sounds.pointActivationSound?.let { play(it) }
    }
}
