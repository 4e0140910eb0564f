/*
 * Game-side pointer ids that mirror DevicePointer entry for entry, with the same names and order.
 */
package alternativa.tanks.input

enum class GamePointer : GamePointerId {
    POINTER_0,
    POINTER_1,
    POINTER_2,
    POINTER_3,
    POINTER_4,
    POINTER_5,
    POINTER_6,
    POINTER_7,
    POINTER_8,
    POINTER_9,
    CAMERA,
    SHOT_BUTTON_SIMPLE,
    SHOT_BUTTON_ADVANCED
}
