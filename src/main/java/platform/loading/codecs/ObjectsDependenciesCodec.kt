/*
 * Decodes a server message into an ObjectsDependencies value made of a space type and a list of
 * resources, registering game classes along the way. decode reads three blocks in a fixed order:
 * an int space type, a count-prefixed list of game classes, and a count-prefixed list of resource
 * descriptors. Each class has its model ids resolved through ModelRegistry and is then created in
 * GameTypeRegistry. Each resource descriptor is either matched to an existing registry entry or
 * created there. init must run before decode, because resource decoding uses the boolean codec
 * that init looks up.
 */
package platform.loading.codecs

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.registry.GameTypeRegistry
import alternativa.client.registry.ModelRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.createLong
import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.resource.ResourceType
import platform.loading.errors.ModelNotFoundError
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsDependencies

class ObjectsDependenciesCodec : ICodec {

    companion object {

        /**
         * Resource ids that are marked lazy even when the wire flag says otherwise;
         * readResourceInfo checks each decoded id against this set by exact match. It is shared by
         * every instance and is mutable, and as a HashSet it keeps only one copy of any repeated
         * id.
         */
        @JvmField
        val additionalLazyResources: HashSet<Long> = HashSet()
        init {
            // The batches are all added to the same set, so the order and grouping of the
            // additions have no effect on lookups.
            additionalLazyResources.addAll(arrayListOf(
                createLong(0, 500360050),
                createLong(0, 500381261),
                createLong(0,500377005),
                createLong(0,500377013),
                createLong(0,500377008),
                createLong(0,500377016),
                createLong(0,500377003),
                createLong(0,500377006),
                createLong(0,500377014),
                createLong(0,500377007),
                createLong(0,500377015),
                createLong(0,500377001),
                createLong(0,500377000),
                createLong(0,500377002),
                createLong(355,-1155259144),
                createLong(356,654066080),
                createLong(353,-1204888093),
                createLong(355,17903818),
                createLong(354,-1273560901),
                createLong(356,654106916),
                createLong(352,1838761028),
                createLong(355,17830458),
                createLong(353,-1904770782),
                createLong(352,1838886289),
                createLong(356,654088308),
                createLong(353,-78009783),
                createLong(356,654047100),
                createLong(352,1844738883),
                createLong(351,-497622715),
                createLong(355,-115503654),
                createLong(355,-1075658229),
                createLong(356,1516880299),
                createLong(355,-115366112),
                createLong(356,-1307951271),
                createLong(356,-1308119816),
                createLong(356,-1308018608),
                createLong(356,-1308055559)
            ))

            additionalLazyResources.addAll(arrayListOf(
                createLong(0,500025807),
                createLong(0,500378100),
                createLong(0,500378101),
                createLong(0,500378102),
                createLong(0,500378103),
                createLong(0,500378104),
                createLong(0,500378105),
                createLong(0,500378106),
                createLong(0,500378600),
                createLong(0,500378601),
                createLong(0,500378602),
                createLong(0,500378603),
                createLong(0,500378604),
                createLong(0,500378605),
                createLong(0,500378606),
                createLong(0,500378607),
                createLong(0,500378608),
                createLong(0,500378609),
                createLong(0,500378610),
                createLong(0,500378611),
                createLong(0,500378612),
                createLong(0,500378613),
                createLong(0,500378614),
                createLong(0,500378615),
                createLong(0,500378616),
                createLong(0,500378617),
                createLong(0,500378618),
                createLong(0,500378619),
                createLong(0,500378620),
                createLong(0,500378621),
                createLong(0,500378622),
                createLong(0,500378623),
                createLong(0,500378624),
                createLong(0,500379100),
                createLong(0,500379101),
                createLong(0,500379102),
                createLong(0,500379103),
                createLong(0,500379104),
                createLong(0,500379105),
                createLong(0,500379106),
                createLong(0,500379107),
                createLong(0,500380350),
                createLong(0,500380351),
                createLong(0,500380352),
                createLong(356, 563142023),
                createLong(356, 563184086)
            ))

            additionalLazyResources.addAll(arrayListOf(
                createLong(0,500023550),
                createLong(0,500165350),
                createLong(0,500324703),
                createLong(0,500324700),
                createLong(0,500324704),
                createLong(0,500346707),
                createLong(0,500324702),
                createLong(0,500346706),
                createLong(0,500324705),
                createLong(0,500389150),
                createLong(0,500389151),
                createLong(0,500324701),
                createLong(0,500342000)
            ))

            additionalLazyResources.addAll(arrayListOf(
                createLong(354,-47810074),
                createLong(354,-47809077),
                createLong(354,-47810073),
                createLong(354,-47809076),
                createLong(354,-47810079),
                createLong(354,-47809079),
                createLong(354,-47810076),
                createLong(354,-47809078),
                createLong(354,-47810078),
                createLong(354,-47810070),
                createLong(354,-47809075),
                createLong(354,-47810075),
                createLong(354,-47810072),
                createLong(354,-47810071),
                createLong(354,-47810077)
            ))

            additionalLazyResources.addAll(arrayListOf(
                createLong(0,500337400),
                createLong(0,500337401),
                createLong(0,500025650),
                createLong(0,500232800)
                ))
        }
    }

    /**
     * Each service property is read through ServiceDelegate rather than being passed in, so these
     * registries are looked up when the codec first uses them, not when it is constructed.
     */
    private val gameTypeRegistry: GameTypeRegistry by ServiceDelegate(GameTypeRegistry::class, null)
    private val resourceRegistry: ResourceRegistry by ServiceDelegate(ResourceRegistry::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private val spaceRegistry: SpaceRegistry by ServiceDelegate(SpaceRegistry::class, null)

    /**
     * Assigned only by init; calling decode first makes the lateinit access throw
     * UninitializedPropertyAccessException.
     */
    lateinit var booleanCodec: ICodec

    override fun init(protocol: IProtocol) {
        booleanCodec = protocol.getCodec(Boolean::class, false)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // This codec only reads; writing ObjectsDependencies is not supported.
        throw UnsupportedOperationException()
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {

        // These reads must follow the wire order exactly, because each block starts where the one
        // before it ended.
        val spaceType = protocolBuffer.reader.readInt()

        // The classes are registered as a side effect and are not part of the returned value.
        readGameClasses(protocolBuffer)

        val resources = readResources(protocolBuffer)

        return ObjectsDependencies(spaceType, resources)
    }

    private fun readGameClasses(protocolBuffer: ProtocolBuffer) {

        // If the count is zero or negative, the loop does not run and no class bytes are consumed.
        val numOfClasses = protocolBuffer.reader.readInt()
        for (i in 0 until numOfClasses) {
            decodeAndRegisterGameClass(protocolBuffer)
        }
    }

    private fun decodeAndRegisterGameClass(protocolBuffer: ProtocolBuffer) {
        // Each class entry is a long id, an int model count and that many long model ids.
        val id = protocolBuffer.buffer.readLong()
        val numOfModels = protocolBuffer.reader.readInt()
        // A negative model count makes the ArrayList constructor throw IllegalArgumentException
        // before any model ids are read.
        val models = ArrayList<IModel>(numOfModels)

        for (i in 0 until numOfModels) {
            val modelId = protocolBuffer.buffer.readLong()
            // An unknown model id aborts the whole decode with ModelNotFoundError, which carries
            // the current space id, the class id, the model id and the number of registered
            // models. Classes created earlier in the same message stay registered.
            val model = modelRegistry.getModel(modelId) ?: throw ModelNotFoundError(spaceRegistry.currentSpace.id, id, modelId, modelRegistry.models.size)
            models.add(model)
        }
        // The class is created only after every model id has resolved, so a failure never leaves a
        // partly built class.
        gameTypeRegistry.createClass(id, models)
    }

    private fun readResources(protocolBuffer: ProtocolBuffer): List<Resource> {

        val reader = protocolBuffer.reader
        val numOfResources = reader.readInt()

        val readResources = ArrayList<Resource>()
        // Each entry is a resource info block followed by a byte tag count and that many long
        // tags.
        for (i in 0 until numOfResources) {

            val resourceInfo = readResourceInfo(protocolBuffer)

            // Tags are read and skipped
            val numOfTags = reader.readByte().toInt()
            for (j in 0 until numOfTags) {
                protocolBuffer.buffer.readLong()
            }

            // Unsupported resources are still read in full above, which keeps later entries
            // aligned; they are only left out of the returned list.
            if (isSupportedResourceInHtml5(resourceInfo)) {
                readResources.add(getOrCreateResource(resourceInfo))
            }
        }
        return readResources
    }

    /**
     * Resources of the SWF_LIBRARY and LOCALIZATION types are excluded; every other type is kept.
     */
    private fun isSupportedResourceInHtml5(resourceInfo: ResourceInfo) =
            resourceInfo.type != ResourceType.SWF_LIBRARY
            && resourceInfo.type != ResourceType.LOCALIZATION

    private fun getOrCreateResource(resourceInfo: ResourceInfo): Resource {
        // If the id is already registered, the registry's existing resource is returned and this
        // info is not used to build a new one.
        return resourceRegistry.getResourceOrNull(resourceInfo.id) ?: resourceRegistry.createResource(resourceInfo)
    }

    private fun readResourceInfo(protocolBuffer: ProtocolBuffer): ResourceInfo {

        val id = protocolBuffer.buffer.readLong()
        // The type and version arrive as 16-bit shorts and are widened to Int only when the
        // ResourceInfo is built.
        val type = protocolBuffer.buffer.readShort()
        val version = protocolBuffer.buffer.readShort()
        val size = protocolBuffer.buffer.readLong()
        // The lazy flag is read through the boolean codec rather than directly from the buffer, so
        // its encoding is whatever that codec reads.
        val isLazy = booleanCodec.decode(protocolBuffer) as Boolean

        // The constructor takes type, version, id, size and lazy, which is not the order they were
        // read in. For example, an id in additionalLazyResources with a false wire flag gives lazy
        // true, and a true wire flag stays true whatever the id.
        return ResourceInfo(type.toInt(), version.toInt(), id, size, isLazy || additionalLazyResources.contains(id))
    }

}
