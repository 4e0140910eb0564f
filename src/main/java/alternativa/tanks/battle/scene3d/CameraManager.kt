/*
 * Points a GameCamera at a ViewTarget, either snapping to it or blending from the previous target
 * over a set time. Each update asks the target, and during a blend the previous one too, for fresh
 * CameraParams, so a blend follows targets that move while it runs. The result is then copied onto
 * the camera.
 */
package alternativa.tanks.battle.scene3d

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.tanks.GameCamera

class CameraManager(val camera: GameCamera) {
    var prevViewTarget: ViewTarget? = null
    var viewTarget: ViewTarget? = null
    var transitionDurationSeconds = 0f
    var transitionTime = 0f

    val cameraParams = CameraParams()

    /**
     * Exported to the JVM as setViewTargetNow. A zero duration makes update take the non-blending
     * branch on the next frame.
     */
    @JvmName("setViewTargetNow")
    fun setViewTarget(viewTarget: ViewTarget?) {
        this.viewTarget = viewTarget
        this.transitionDurationSeconds = 0f
    }

    /**
     * A blend needs a target to start from, so with no current target this switches at once and
     * ignores the duration.
     */
    fun setViewTarget(transitionDurationSeconds: Float, viewTarget: ViewTarget?) {
        val target = this.viewTarget
        if (target != null) {
            this.prevViewTarget = target
            this.viewTarget = viewTarget
            this.transitionDurationSeconds = transitionDurationSeconds
            this.transitionTime = 0f
        } else {
            setViewTarget(viewTarget)
        }
    }

    fun getCameraTransform(m: Matrix4) {
        camera.fillMatrix(m)
    }

    fun getCameraTransform(position: Vector3, rotation: Vector3) {
        camera.getPosition(position)
        camera.getRotation(rotation)
    }

    fun update(deltaMillis: Int) {
        val item = viewTarget

        if (item != null) {
            if (transitionDurationSeconds > 0) {
                // With a blend pending but no previous target, the camera is left unchanged this
                // frame.
                if (prevViewTarget == null) return

                transitionTime += deltaMillis * 0.001f
                // Example: a 0.5 s duration with 100 ms frames gives ratios 0.2, 0.4 and so on.
                // The clamp makes the last step exactly 1, which lets the check below end the
                // blend.
                var ratio = transitionTime/transitionDurationSeconds
                if (ratio > 1f) ratio = 1f

                prevViewTarget!!.getCameraParams(prevParams)
                item.getCameraParams(targetParams)

                cameraParams.fov = prevParams.fov + (targetParams.fov - prevParams.fov)*ratio
                cameraParams.position.interpolate(prevParams.position, targetParams.position, ratio)

                val prevRot = prevParams.rotation
                val targetRot = targetParams.rotation
                cameraParams.rotation.init(
                        interpolateAngle(prevRot.x, targetRot.x, ratio),
                        interpolateAngle(prevRot.y, targetRot.y, ratio),
                        interpolateAngle(prevRot.z, targetRot.z, ratio))

                if (ratio == 1f) {
                    transitionDurationSeconds = 0f
                    prevViewTarget = null
                }

            } else {
                item.getCameraParams(cameraParams)
            }

            camera.setPosition(cameraParams.position)
            camera.setRotation(cameraParams.rotation)
            camera.fov = cameraParams.fov
        }
    }

    /**
     * Both angles go through clampAngle first, and the blend moves along whatever delta
     * clampAngleDelta returns for them.
     */
    private fun interpolateAngle(prevAngle: Float, targetAngle: Float, fraction: Float): Float {
        var targetAngle = targetAngle
        var prevAngle = prevAngle
        prevAngle = clampAngle(prevAngle)
        targetAngle = clampAngle(targetAngle)
        val delta = clampAngleDelta(targetAngle, prevAngle)
        return 0.0f + prevAngle + fraction*delta
    }


    companion object {
        /**
         * Scratch buffers shared by every CameraManager and overwritten on each blended update.
         */
        private val prevParams = CameraParams()
        private val targetParams = CameraParams()
    }
}
