/*
 * Holds the four camera values and the two resources that GaragePreviewModelBase registers a
 * constructor codec for.
 */
package projects.tanks.multiplatform.garage.models.garagepreview

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

class GaragePreviewModelCC {

    var cameraAltitude: Float = 0f
    var cameraDistance: Float = 0f
    var cameraFov: Float = 0f
    var cameraPitch: Float = 0f
    lateinit var garageBox: Tanks3DSResource
    lateinit var skyboxFrontSide: TextureResource

    /**
     * Leaves garageBox and skyboxFrontSide unset, so reading them, including through toString,
     * throws UninitializedPropertyAccessException until they are assigned.
     */
    constructor()

    constructor(cameraAltitude: Float, cameraDistance: Float, cameraFov: Float, cameraPitch: Float, garageBox: Tanks3DSResource, skyboxFrontSide: TextureResource) {
        this.cameraAltitude = cameraAltitude
        this.cameraDistance = cameraDistance
        this.cameraFov = cameraFov
        this.cameraPitch = cameraPitch
        this.garageBox = garageBox
        this.skyboxFrontSide = skyboxFrontSide
    }

    /**
     * Each field is followed by a space, so with default floats the output reads like
     * "GaragePreviewModelCC [cameraAltitude = 0.0 ... skyboxFrontSide = x ]".
     */
    override fun toString() : kotlin.String {
        var _temp_string = "GaragePreviewModelCC [" + ""
        _temp_string += "cameraAltitude" + " = " + cameraAltitude + " "
        _temp_string += "cameraDistance" + " = " + cameraDistance + " "
        _temp_string += "cameraFov" + " = " + cameraFov + " "
        _temp_string += "cameraPitch" + " = " + cameraPitch + " "
        _temp_string += "garageBox" + " = " + garageBox + " "
        _temp_string += "skyboxFrontSide" + " = " + skyboxFrontSide + " "
        return  _temp_string + "]"
    }
}
