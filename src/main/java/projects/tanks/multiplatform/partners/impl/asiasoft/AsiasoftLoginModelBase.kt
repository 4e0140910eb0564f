/*
 * Abstract client model for Asiasoft login that takes AsiasoftLoginCC as its constructor data.
 * Construction builds its server sender, registers a codec for AsiasoftLoginCC under the model id
 * and caches a String codec. Incoming calls are matched by method id. One call opens the initial
 * URL. The other decodes a URL string from the buffer and passes it to gotoUrl. Subclasses
 * implement both targets.
 */
package projects.tanks.multiplatform.partners.impl.asiasoft

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class AsiasoftLoginModelBase : Model<AsiasoftLoginCC>() {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	private var modelId: Long = 889088554226598993
	override var id = modelId

	public abstract fun gotoInitialUrl()
	public abstract fun gotoUrl(url: String)



	public lateinit var server: AsiasoftLoginModelServer

	init {
		initCodecs()
		this.id = modelId
	}

	public fun initCodecs() {
		server = AsiasoftLoginModelServer(this)
 		// Ties the AsiasoftLoginCC codec to this model id in the registry, so constructor data for
 		// this model can be decoded.
 		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(AsiasoftLoginCC::class, false)))
		// invoke reads this lateinit codec, so a gotoUrl call that arrives before the codec is
		// assigned would throw.
		_gotoUrl_urlCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	public val _gotoInitialUrlId: Long = 1467615158978952180

	private lateinit var _gotoUrl_urlCodec: ICodec
	public val _gotoUrlId: Long = 5246598514778389798

	// Dispatches an incoming server call to the matching client method.
	override operator  fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// The two checks are separate ifs. An id that matches neither is ignored without error.
		if (methodId == _gotoInitialUrlId) {
			gotoInitialUrl()
		}
		if (methodId == _gotoUrlId) {
			gotoUrl(_gotoUrl_urlCodec.decode(protocolBuffer) as String)
		}
	}
}
