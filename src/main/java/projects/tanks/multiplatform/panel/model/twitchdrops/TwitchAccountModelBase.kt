/*
 * Base for a model that receives a Twitch account value from the server. Construction registers
 * the constructor-data codec under modelId, prepares the account decoder, and creates a
 * TwitchAccountModelServer. invoke then routes incoming calls to the abstract setAccount.
 */
package projects.tanks.multiplatform.panel.model.twitchdrops

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class TwitchAccountModelBase : Model<TwitchAccountModelCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    public lateinit var _setAccount_accountCodec: ICodec

    public lateinit var server: TwitchAccountModelServer

    public var modelId: Long

    public val _setAccountId: Long = 4252084460860730669

    override var id: Long = 0

    init {
        // modelId must be set before initCodecs, which registers the codec under it, and id stays
        // 0 until that finishes.
        modelId = 5256681735304582291
        id = 0
        initCodecs()
        id = modelId
    }

    public fun initCodecs () {
        server = TwitchAccountModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TwitchAccountModelCC::class, (false ))))
        _setAccount_accountCodec = protocol.getCodec(TypeCodecInfo(String::class, (true )))
    }

    override fun invoke (methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored. The account codec was built with the flag true, and its
        // result is cast to a nullable String.
        if (methodId == _setAccountId) {
            setAccount(_setAccount_accountCodec.decode(protocolBuffer) as String?)
        }
    }

    public abstract fun setAccount (account: String?)
}
