/*
 * Holds eight graphic resources for a point: four pedestal textures (blue, green, neutral, red),
 * the pedestal and upper device 3DS models, and the ray texture with its multiframe tip. An
 * instance is filled either by the full constructor or by assigning each lateinit property after
 * the empty one. Every property must be set before it or toString is read.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

open class PointResources { // Ресурсы точки
        /**
         * All eight properties are lateinit with no nullable default, so reading one before it is
         * set throws UninitializedPropertyAccessException.
         */
        lateinit var bluePedestalTexture: TextureResource // Синяя текстура постамента
        lateinit var greenPedestalTexture: TextureResource // Зеленая текстура постамента
        lateinit var neutralPedestalTexture: TextureResource // Нейтральная текстура постамента
        lateinit var pedestal: Tanks3DSResource // Модель базовой платформы
        lateinit var ray: TextureResource // Текстура луча
        lateinit var rayTip: MultiframeTextureResource // Текстура острия луча
        lateinit var redPedestalTexture: TextureResource // Красная текстура постамента
        lateinit var upperDevice: Tanks3DSResource

    /**
     * Creates an instance with no property set; all eight must be assigned before use.
     */
    constructor()

    /**
     * Parameters are in alphabetical order rather than grouped by color, so redPedestalTexture
     * comes after rayTip. Positional callers must follow this order, because the four
     * TextureResource slots would accept each other's values without a type error.
     */
    constructor(
        bluePedestalTexture: TextureResource,
        greenPedestalTexture: TextureResource,
        neutralPedestalTexture: TextureResource,
        pedestal: Tanks3DSResource,
        ray: TextureResource,
        rayTip: MultiframeTextureResource,
        redPedestalTexture: TextureResource,
        upperDevice: Tanks3DSResource
    ) {
        this.bluePedestalTexture = bluePedestalTexture
        this.greenPedestalTexture = greenPedestalTexture
        this.neutralPedestalTexture = neutralPedestalTexture
        this.pedestal = pedestal
        this.ray = ray
        this.rayTip = rayTip
        this.redPedestalTexture = redPedestalTexture
        this.upperDevice = upperDevice
    }

    /**
     * Appends "name = value " for each property in declaration order between "PointResources ["
     * and "]". It reads all eight lateinit properties, so it throws if any is still unset.
     */
    override fun toString(): String {
        var result = "PointResources ["
        result += "bluePedestalTexture = $bluePedestalTexture "
        result += "greenPedestalTexture = $greenPedestalTexture "
        result += "neutralPedestalTexture = $neutralPedestalTexture "
        result += "pedestal = $pedestal "
        result += "ray = $ray "
        result += "rayTip = $rayTip "
        result += "redPedestalTexture = $redPedestalTexture "
        result += "upperDevice = $upperDevice "
        result += "]"
        return result
    }
}
