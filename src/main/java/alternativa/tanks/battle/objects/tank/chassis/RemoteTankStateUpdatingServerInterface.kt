/*
 * Adds no members; it gives the sender contract a second type name.
 */
package alternativa.tanks.battle.objects.tank.chassis

interface RemoteTankStateUpdatingServerInterface : ITankPhysicsServerSender
