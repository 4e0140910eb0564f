/*
 * The two layouts controlsLayoutReducer can hold and hand back as state.
 */
package tanks.client.lobby.redux.battle.controls

enum class ControlsLayout {
        REGULAR,
        CAMERA_CONTROL_LOCAL_MOVEMENT
}
