/*
 * Checks protocol codecs in three ways. A ChatMessage with null, list and nested fields must go
 * through encode, packet wrapping, unwrapping and decode unchanged. TankState velocities beyond
 * their range must come back at the top of the range. Protocol's codec lookup must replace a codec
 * on re-registration and throw for an unknown type.
 */
package alternativa.protocol

import alternativa.buffer.allocateByteBuffer
import alternativa.client.registry.ModelRegistry
import alternativa.client.registry.impl.ModelsRegistryImpl
import alternativa.math.Vector3
import alternativa.osgi.OSGi
import alternativa.protocol.impl.Protocol
import alternativa.tanks.models.tank.codec.TankStateCommandCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import osgi.TanksChatModelsBaseKtActivator
import osgi.TanksUsersModelsBaseKtActivator
import projects.tanks.multiplatform.battlefield.types.TankState
import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.types.BattleChatLink
import projects.tanks.multiplatform.chat.types.ChatMessage
import projects.tanks.multiplatform.chat.types.MessageType
import projects.tanks.multiplatform.chat.types.UserStatus
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class GeneratedCodecRoundTripTest {

    /**
     * The protocol and the model registry are put in OSGi before the two activators start; the
     * ChatMessage test asks the returned protocol for its codec.
     */
    private fun protocolWithActivators(): IProtocol {
        val protocol = Protocol()
        OSGi.instance.registerService(IProtocol::class, protocol)
        OSGi.instance.registerService(ModelRegistry::class, ModelsRegistryImpl())
        TanksUsersModelsBaseKtActivator().start()
        TanksChatModelsBaseKtActivator().start()
        return protocol
    }

    @Test
    fun chatMessageWithOptionalAndListFieldsSurvivesAPacket() {
        val protocol = protocolWithActivators()
        val target = UserStatus(ChatModeratorLevel.MODERATOR, "", 7, "bob", 42L)
        // The nested link is set to null so the round trip can show that a null inside a list
        // element stays null.
        val link = BattleChatLink().apply { battleIdHex = "ff"; battleMode = "DM"; battleName = "arena"; link = null }
        val message = ChatMessage(ChatAddressMode.PRIVATE, listOf(link), null, mutableListOf("a", "b"),
            MessageType.USER, null, target, "hello", 3)

        val codec = protocol.getCodec(ChatMessage::class)
        // Encoding writes into body; flip turns it to reading before wrapPacket copies it into the
        // wire buffer, and unwrapPacket fills received, which decode then reads.
        val body = ProtocolBuffer(allocateByteBuffer(1024), OptionalMap())
        codec.encode(body, message)
        body.flip()
        val wire = allocateByteBuffer(1024)
        protocol.wrapPacket(wire, body)
        val received = ProtocolBuffer(allocateByteBuffer(1024), OptionalMap())
        protocol.unwrapPacket(wire, received)
        val decoded = codec.decode(received) as ChatMessage

        assertEquals(ChatAddressMode.PRIVATE, decoded.addressMode)
        assertEquals("arena", decoded.battleLinks.single().battleName)
        assertNull(decoded.battleLinks.single().link)
        assertNull(decoded.channel)
        assertEquals(listOf("a", "b"), decoded.links)
        assertNull(decoded.sourceUser)
        assertEquals("bob", decoded.targetUser!!.uid)
        assertEquals(ChatModeratorLevel.MODERATOR, decoded.targetUser!!.chatModeratorLevel)
        assertEquals("hello", decoded.text)
        assertEquals(3, decoded.timePassedInSec)
        // Nothing left in received means decode read exactly what the packet carried.
        assertFalse(received.buffer.remaining > 0)
    }

    @Test
    fun tankStateVelocityAboveItsRangeDecodesAsTheTopOfTheRange() {
        val codec = TankStateCommandCodec()
        val state = TankState(angularVelocity = Vector3(0f, 0f, 25f), linearVelocity = Vector3(5000f, 0f, 0f),
            orientation = Vector3(), position = Vector3(100f, 200f, 50f))
        val body = ProtocolBuffer(allocateByteBuffer(64), OptionalMap())
        codec.encode(body, state)
        body.flip()
        val decoded = codec.decode(body) as TankState

        // 5000 comes back as 4095, the top of the linear range, and the angular 25 comes back as
        // 4095 × 0.005 = 20.475; a position within range stays exact.
        assertEquals(4095f, decoded.linearVelocity.x, 0f)
        assertEquals(4095 * 0.005f, decoded.angularVelocity.z, 1e-4f)
        assertEquals(200f, decoded.position.y, 0f)
    }

    @Test
    fun laterRegistrationReplacesEarlierOne() {
        val protocol = Protocol()
        // A bare Protocol, with no activators started, already has a String codec.
        val first = protocol.getCodec(String::class)
        val replacement = object : ICodec {
            override fun init(protocol: IProtocol) {}
            override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {}
            override fun decode(protocolBuffer: ProtocolBuffer): Any? = "replaced"
        }
        protocol.registerCodecForType(String::class, replacement)
        // getCodec gives the codec registered last for the type, not the one it returned before.
        assertEquals(replacement, protocol.getCodec(String::class))
        assert(first !== replacement)
    }

    @Test(expected = IllegalArgumentException::class)
    fun typeWithoutCodecFails() {
        // A type with no registered codec makes getCodec throw IllegalArgumentException.
        Protocol().getCodec(GeneratedCodecRoundTripTest::class)
    }
}
