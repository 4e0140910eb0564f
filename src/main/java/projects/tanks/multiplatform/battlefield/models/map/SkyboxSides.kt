/*
 * Groups six textures, one for each skybox face. All six are lateinit, so only the six-argument
 * constructor gives an instance whose properties can all be read.
 */
package projects.tanks.multiplatform.battlefield.models.map

import alternativa.resources.types.TextureResource

class SkyboxSides() {
  lateinit var back: TextureResource
  
  lateinit var bottom: TextureResource
  
  lateinit var front: TextureResource
  
  lateinit var left: TextureResource
  
  lateinit var right: TextureResource
  
  lateinit var top: TextureResource
  
  constructor(back: TextureResource, bottom: TextureResource, front: TextureResource, left: TextureResource, right: TextureResource, top: TextureResource) : this() {
    this.back = back
    this.bottom = bottom
    this.front = front
    this.left = left
    this.right = right
    this.top = top
  }
  
  /**
   * Every face is read here, so this throws UninitializedPropertyAccessException if the
   * no-argument constructor was used and any face is still unset.
   */
  override fun toString(): String {
    var output = "SkyboxSides ["
    output += "back = " + this.back + " "
    output += "bottom = " + this.bottom + " "
    output += "front = " + this.front + " "
    output += "left = " + this.left + " "
    output += "right = " + this.right + " "
    output += "top = " + this.top + " "
    output += "]"
    return output
  }
}
