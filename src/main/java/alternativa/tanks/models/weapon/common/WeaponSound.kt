/*
 * Supplies the audio played while the turret rotates.
 */
package alternativa.tanks.models.weapon.common

import alternativa.resources.audio.AudioData

interface WeaponSound {
    val turretRotationSound: AudioData
}
