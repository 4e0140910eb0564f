/*
 * Registers protocol codecs for long values, control and space commands, the space-opened command
 * and game objects, then creates game type, space and model registries and publishes each through
 * the given OSGi instance. Codecs are registered before any registry is created or published. The
 * protocol is obtained through ServiceDelegate, so an IProtocol service must be resolvable when
 * start is called.
 */
package alternativa.client

import alternativa.ServiceDelegate
import alternativa.client.network.command.ControlCommand
import alternativa.client.network.command.SpaceCommand
import alternativa.client.network.command.SpaceOpenedCommand
import alternativa.client.protocol.codec.ControlRootCodec
import alternativa.client.protocol.codec.GameObjectCodec
import alternativa.client.protocol.codec.SpaceOpenedCommandCodec
import alternativa.client.protocol.codec.SpaceRootCodec
import alternativa.client.registry.GameTypeRegistry
import alternativa.client.registry.ModelRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.client.registry.impl.GameTypeRegistryImpl
import alternativa.client.registry.impl.ModelsRegistryImpl
import alternativa.client.registry.impl.SpaceRegistryImpl
import alternativa.client.type.IGameObject
import alternativa.osgi.OSGi
import alternativa.protocol.IProtocol
import alternativa.protocol.codec.complex.LongCodec

class AlternativaClientActivator {

    /**
     * Resolved by type with a null name, the same way the Android activator finds its protocol.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    fun start(osgiInstance: OSGi) {
        // Runs before the registries are published, so the codecs are already registered once they
        // are.
        registerCodecs()
        val gameTypeRegistry = GameTypeRegistryImpl()
        // Each registry is registered under its interface type with a null third argument; the
        // implementation classes stay private to this method.
        osgiInstance.registerService(GameTypeRegistry::class, gameTypeRegistry, null)

        val spaceRegistry = SpaceRegistryImpl()
        osgiInstance.registerService(SpaceRegistry::class, spaceRegistry, null)

        val modelsRegistry = ModelsRegistryImpl()
        osgiInstance.registerService(ModelRegistry::class, modelsRegistry, null)
    }

    private fun registerCodecs() {
        protocol.registerCodecForType(Long::class, LongCodec())
        // Codecs are keyed by the command base types, so subtypes of these commands are encoded
        // through the root codecs registered here.
        protocol.registerCodecForType(ControlCommand::class, ControlRootCodec())
        protocol.registerCodecForType(SpaceCommand::class, SpaceRootCodec())
        protocol.registerCodecForType(SpaceOpenedCommand::class, SpaceOpenedCommandCodec())
        protocol.registerCodecForType(IGameObject::class, GameObjectCodec())
    }
}
