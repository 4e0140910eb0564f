/*
 * Receives layout-switch notifications from the server and passes them to a subclass. Construction
 * builds an outgoing sender with no methods and one LayoutState enum codec for each decoded
 * argument, then sets the model id. invoke matches the incoming method id, decodes that method's
 * arguments from the buffer and calls the matching abstract handler.
 */
package projects.tanks.multiplatform.commons.models.layout.notify

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.commons.models.layout.LayoutState

abstract class LobbyLayoutNotifyModelBase : Model<Unit>() {

    /**
     * invoke matches on these ids. Any other id is ignored because the when has no else branch.
     */
    val _beginLayoutSwitchId = 7772769798498565531
    val _cancelPredictedLayoutSwitchId = 2265286421664457062
    val _endLayoutSwitchId = 9114987333090113769

    // Server Model
    lateinit var server: LobbyLayoutNotifyModelServer

    lateinit var _endLayoutSwitch_originCodec: ICodec
    lateinit var _endLayoutSwitch_stateCodec: ICodec

    // Client MOdel
    lateinit var _beginLayoutSwitch_stateCodec: ICodec

    // Initialization
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    var modelId: Long = 6363628754704336051
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Runs from init before id is assigned. The codecs must exist before invoke can decode
     * anything.
     */
    fun initCodecs() {
        server = LobbyLayoutNotifyModelServer(this)
        _beginLayoutSwitch_stateCodec = protocol.getCodec(EnumCodecInfo(LayoutState::class, false))
        _endLayoutSwitch_originCodec = protocol.getCodec(EnumCodecInfo(LayoutState::class, false))
        _endLayoutSwitch_stateCodec = protocol.getCodec(EnumCodecInfo(LayoutState::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _cancelPredictedLayoutSwitchId -> cancelPredictedLayoutSwitch()
            _beginLayoutSwitchId -> beginLayoutSwitch(_beginLayoutSwitch_stateCodec.decode(protocolBuffer) as LayoutState)
            // Origin is decoded before state, so the arguments must arrive in that order. The as
            // cast throws if a codec returns something other than a LayoutState.
            _endLayoutSwitchId -> endLayoutSwitch(
                _endLayoutSwitch_originCodec.decode(protocolBuffer) as LayoutState,
                _endLayoutSwitch_stateCodec.decode(protocolBuffer) as LayoutState
            )
        }
    }

    abstract fun beginLayoutSwitch(state: LayoutState)
    abstract fun cancelPredictedLayoutSwitch()
    abstract fun endLayoutSwitch(origin: LayoutState, state: LayoutState)
}
