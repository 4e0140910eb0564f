/*
 * Error whose message carries the resource id passed to its constructor.
 */
package alternativa.tanks.battle.objects.tank

class TurretMountPointNotFoundError(resourceId: Long) : Error("Resource id: " + resourceId)
