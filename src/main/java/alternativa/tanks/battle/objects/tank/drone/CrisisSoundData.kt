/*
 * Holds the three sound resources that CrisisDroneSoundComponent turns into its per-mode sounds.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.resources.types.SoundResource

data class CrisisSoundData(
        val protectionModeSound: SoundResource,
        val damageModeSound: SoundResource,
        val speedModeSound: SoundResource
)
