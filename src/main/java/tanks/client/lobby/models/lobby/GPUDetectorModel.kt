/*
 * On object load, tells the server GPU detection completed, always passing true, with no check run
 * first.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener

import projects.tanks.multiplatform.commons.models.gpu.GPUDetectorModelBase

class GPUDetectorModel : GPUDetectorModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        server.detectionGPUcompleted(true)
    }
}
