/*
 * Declares an empty class with no members or behaviour.
 */
package alternativa.tanks.battle.scene3d.hud.segmentedprogressbar

class SegmentedProgressBarProgram {

}
