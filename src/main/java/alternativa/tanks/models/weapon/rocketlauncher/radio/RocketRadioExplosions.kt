/*
 * Marker interface with no members, implemented by the radio explosion model.
 */
package alternativa.tanks.models.weapon.rocketlauncher.radio

interface RocketRadioExplosions
