/*
 * Adds nothing to ValueSmootherComponent; a separate class so entities can look it up by type.
 */
package alternativa.tanks.battle.objects.tank.components

class MaxTurnSpeedSmootherComponent : ValueSmootherComponent()
