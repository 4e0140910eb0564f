/*
 * Handles the incoming call that opens the app-rating dialog. invoke compares the method id with
 * _showDialogAppRatingId and, on a match, calls the abstract showDialogAppRating. Nothing is
 * decoded from the buffer for this call.
 */
package projects.tanks.multiplatform.panel.model.androidapprating

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AndroidAppRatingModelBase : Model<Unit>() {
    var modelId = 4350010463598765092L
    val _showDialogAppRatingId = 1650582394292876456L
    override var id: Long = 0
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: AndroidAppRatingModelServer

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Only the server companion is created here, because the single incoming call has no
     * parameters to decode.
     */
    fun initCodecs() {
        server = AndroidAppRatingModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _showDialogAppRatingId) {
            this.showDialogAppRating()
            return
        }
    }



    abstract fun showDialogAppRating()
}
