/*
 * Weapons a tank can carry; None is the TankState default before one is set.
 */
package tanks.client.lobby.redux.battle

enum class Weapon { Artillery, Shaft, Smoky, Freeze, Flamethrower, Isis, Railgun, Thunder,
                    Twins, Ricochet, MachineGun, Striker, Shotgun, Gauss, Bonk, Terminator,
                    Tesla, Scorpio, None }
