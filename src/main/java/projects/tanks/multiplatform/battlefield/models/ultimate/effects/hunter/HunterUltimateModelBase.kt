/*
 * Routes server calls for the hunter ultimate model to the abstract dispel handler, which a
 * subclass implements. Construction creates the server stub and registers the HunterUltimateCC
 * codec under the model id. It also prepares a codec for lists of Vector3. invoke matches the
 * method id, decodes the point list and passes it to dispel. Any other id is ignored.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class HunterUltimateModelBase() : Model<HunterUltimateCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private lateinit var _dispel_lightingPointsCodec: ICodec

    lateinit var server: HunterUltimateModelServer

    private var modelId: Long = 4406836274649365203L

    val _dispelId: Long = 5434548773962141259L

    override var id: Long = 0

    /**
     * modelId is declared above this block, so it already holds its value when initCodecs
     * registers the codec under it.
     */
    init {
        this.initCodecs()
        this.id = this.modelId
    }

    fun initCodecs(): Unit {
        this.server = HunterUltimateModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(HunterUltimateCC::class, false)))
        this._dispel_lightingPointsCodec = this.protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
        when (methodId) {
            // The cast to List<Vector3> is unchecked and relies on the list codec built in
            // initCodecs.
            this._dispelId -> dispel(this._dispel_lightingPointsCodec.decode(protocolBuffer) as List<Vector3>, )
            else -> return
        }
    }

    abstract fun dispel(lightingPoints: List<Vector3>): Unit
}
