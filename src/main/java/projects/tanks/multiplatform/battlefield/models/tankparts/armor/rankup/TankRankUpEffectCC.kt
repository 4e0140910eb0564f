/*
 * Carries the rank-up sound for a tank; the no-argument constructor leaves it unset, so reading it
 * or calling toString throws until it is assigned.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup

import alternativa.resources.types.SoundResource

class  TankRankUpEffectCC {
    lateinit  var rankUpSound: SoundResource

     constructor()

     constructor( rankUpSound: SoundResource) {
		this.rankUpSound = rankUpSound
	}

	 override fun toString(): String {
		var res = "TankRankUpEffectCC ["
		res += "rankUpSound = $rankUpSound "
		res += "]"
		return res
	}
}
