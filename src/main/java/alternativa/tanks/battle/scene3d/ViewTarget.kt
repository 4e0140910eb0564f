/*
 * Supplies camera state: CameraManager has it fill a CameraParams on every update.
 */
package alternativa.tanks.battle.scene3d

interface ViewTarget {
    fun getCameraParams(params: CameraParams)
}
