/*
 * Plays hit, crit and frag sound marks for a battle entity. init builds five sounds from the
 * DamageIndicatorCC audio data, and initComponent subscribes to DamageMessage and HitMarkMessage,
 * which pick an enemy-mark or player-mark sound and both pass through playSound.
 */
package alternativa.tanks.models.tank.damageindicator

import alternativa.audio.service.AudioService
import alternativa.audio.sound.Sound
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorCC
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType

class DamageSoundMarksComponent : EntityComponent() {
    lateinit var hitMarkEnemySound: Sound
    lateinit var critMarkEnemySound: Sound
    lateinit var fragMarkEnemySound: Sound

    lateinit var hitMarkPlayerSound: Sound
    lateinit var critMarkPlayerSound: Sound

    companion object {
        /**
         * ENEMY_VOL goes to createSound for the three enemy sounds, SELF_VOL for the two player
         * sounds.
         */
        const val ENEMY_VOL = .7f
        const val SELF_VOL = .8f
    }

    /**
     * Must run before any subscribed message arrives, since the handlers read these lateinit
     * sounds and would throw if they were unset.
     */
    fun init(cc: DamageIndicatorCC) {
        critMarkEnemySound = world.audio.createSound(cc.critMarkEnemy.audioData, ENEMY_VOL)
        critMarkPlayerSound = world.audio.createSound(cc.critMarkPlayer.audioData, SELF_VOL)
        fragMarkEnemySound = world.audio.createSound(cc.fragMarkEnemy.audioData, ENEMY_VOL)
        hitMarkEnemySound = world.audio.createSound(cc.hitMarkEnemy.audioData, ENEMY_VOL)
        hitMarkPlayerSound = world.audio.createSound(cc.hitMarkPlayer.audioData, SELF_VOL)
    }

    override fun initComponent() {
        entity.on(this::hitMarkEnemy)
        entity.on<HitMarkMessage> { hitMarkSelf(it.critical) }
    }

    private fun hitMarkEnemy(m: DamageMessage) {
        if (m.indicatorType == DamageIndicatorType.DAMAGE) {
            when {
                // Fatal is checked before critical, so a critical killing hit plays only the frag
                // sound.
                m.fatal -> playSound(fragMarkEnemySound)
                m.critical -> playSound(critMarkEnemySound)
                else -> playSound(hitMarkEnemySound)
            }
        }
    }

    private fun hitMarkSelf(critical: Boolean) {
        if (critical) playSound(critMarkPlayerSound) else playSound(hitMarkPlayerSound)
    }

    private fun playSound(sound: Sound) {
        // A sound already playing is not restarted, so a repeat mark during playback stays silent.
        if (sound.isPlaying.not()) sound.play()
    }
}
