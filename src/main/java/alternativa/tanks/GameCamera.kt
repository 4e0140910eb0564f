package alternativa.tanks

import alternativa.engine3d.core.Camera3D

/**
 * Camera object of the 3D scene.
 */
class GameCamera : Camera3D()
