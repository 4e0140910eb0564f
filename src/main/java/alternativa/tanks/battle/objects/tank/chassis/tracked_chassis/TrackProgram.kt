/*
 * Declares a class with alpha map and color transform flags and no members.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

class TrackProgram constructor(hasAlphaMap: Boolean, useColorTransform: Boolean)
