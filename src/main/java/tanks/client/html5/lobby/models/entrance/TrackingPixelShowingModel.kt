/*
 * Receives a tracking pixel URL to load in an empty override, so no request is made from this
 * code.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.trackingshower.TrackingPixelShowingModelBase

class TrackingPixelShowingModel() : TrackingPixelShowingModelBase() {
    override fun loadPixel(pixelUrl: String) {

    }

}
