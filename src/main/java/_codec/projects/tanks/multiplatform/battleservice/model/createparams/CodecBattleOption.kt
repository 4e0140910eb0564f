/*
 * Sends a BattleOption as a single int equal to its ordinal and rebuilds it from that int through
 * a table of seventeen codes, from 0 for Private to 16 for Bots. encode and decode agree only
 * while this table follows the BattleOption declaration order.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.createparams

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battleservice.model.createparams.BattleOption

class CodecBattleOption : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {

        val ordinal = protocolBuffer.buffer.readInt()
        // Example: reading 7 returns FriendlyFire. An option added to the enum but not to this
        // table is still written by encode, yet decode throws when it reads that code.
        when (ordinal) {
            0 -> return BattleOption.Private
            1 -> return BattleOption.Bonuses
            2 -> return BattleOption.Upgrades
            3 -> return BattleOption.Devices
            4 -> return BattleOption.AutoBalance
            5 -> return BattleOption.ClanBattle
            6 -> return BattleOption.GoldBoxes
            7 -> return BattleOption.FriendlyFire
            8 -> return BattleOption.ReArmor
            9 -> return BattleOption.Ultimates
            10 -> return BattleOption.Supplies
            11 -> return BattleOption.Nuclear
            12 -> return BattleOption.DependentCooldown
            13 -> return BattleOption.Drones
            14 -> return BattleOption.ProtectionModules
            15 -> return BattleOption.Valuable
            16 -> return BattleOption.Bots
        }

        // Codes outside 0 to 16 reach this line and raise an exception that names the bad code.
        throw Exception("Enum item not found for code " + ordinal)
    }

    override fun encode(protocolBuffer: ProtocolBuffer, data: Any?) {
        if (data == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val _data = data as BattleOption

        val ordinal = _data.ordinal

        protocolBuffer.buffer.writeInt(ordinal)
    }

    override fun init(protocol: IProtocol) {

    }

}
