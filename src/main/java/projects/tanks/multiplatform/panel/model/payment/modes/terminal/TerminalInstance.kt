/*
 * Pairs an image resource with a URL string for one terminal. Both are lateinit, so reading either
 * before it is assigned, for example after the no-argument constructor, throws.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.terminal

import alternativa.resources.types.ImageResource

class TerminalInstance {
    lateinit var image: ImageResource
    
    lateinit var url: String
    
    constructor()
    constructor(image: ImageResource, url: String) {
        this.image = image
        this.url = url
    }
    
    override fun toString(): String {
        return "TerminalInstance [" + "image = " + this.image + " " + "url = " + this.url + " " + "]"
    }
}
