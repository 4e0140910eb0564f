/*
 * Marker type for events passed to camera-state entry and exit.
 */
package alternativa.tanks.battle.objects.tank.cameracontrol

interface StateMachineEvent
