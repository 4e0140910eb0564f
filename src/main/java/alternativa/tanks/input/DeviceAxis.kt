/*
 * Built-in device axis ids, usable wherever a DeviceAxisId is expected.
 */
package alternativa.tanks.input

enum class DeviceAxis : DeviceAxisId {
    MOVE_FORWARD,
    MOVE_RIGHT,
    TURN_RIGHT,
    TURRET_RIGHT
}
