/*
 * Segment for the Isis beam; BEAM_WIDTH also sets the unbuffed material plane width.
 */
package alternativa.tanks.battle.weapons.types.isis.effects

import alternativa.tanks.battle.weapons.effects.segment.Segment

class IsisBeam() : Segment(IsisBeam.BEAM_WIDTH, 15000f) {

    companion object {
        const val BEAM_WIDTH = 120f
    }
}
