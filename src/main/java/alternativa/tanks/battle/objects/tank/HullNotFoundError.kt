/*
 * Error whose message carries the given resource id.
 */
package alternativa.tanks.battle.objects.tank

class HullNotFoundError(resourceId: Long) : Error("Resource id: $resourceId")
