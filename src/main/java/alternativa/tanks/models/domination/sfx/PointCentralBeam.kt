/*
 * A Segment built with the fixed values 100 and 15000 and a material supplied by the caller.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial

class PointCentralBeam(material: SegmentMaterial) : Segment(100f, 15000f, material)
