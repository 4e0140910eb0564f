/*
 * Declares an interface with no members, so implementers gain no required methods.
 */
package alternativa.tanks.models.tank.armor.chassis

interface ITrackedChassisModel
