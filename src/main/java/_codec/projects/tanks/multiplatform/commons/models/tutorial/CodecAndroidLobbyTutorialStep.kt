/*
 * Converts AndroidLobbyTutorialStep to an int and back through one lookup table, step, which both
 * directions share. Decode reads an int and passes it to step. Encode looks the constant up in
 * codes, a reverse map built on first use by running step over every code the table knows. Because
 * both sides come from the same table, a code added to or changed in step is picked up by encode
 * too, as long as the ranges in codes cover it.
 */
package _codec.projects.tanks.multiplatform.commons.models.tutorial

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep

class CodecAndroidLobbyTutorialStep() : ICodec {

    override fun init(protocol: IProtocol) {
        
    }

    /**
     * Example: reading 34 returns BUY_HULL_2, while reading 33, any value from 68 up to
     * Int.MAX_VALUE - 3 or any negative int throws from step.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any = step(protocolBuffer.buffer.readInt())

    /** The table's codes by step: the codes 0..67 and the three terminal ones (33 names no step). */
    private val codes: Map<AndroidLobbyTutorialStep, Int> by lazy {
        ((0..67) + (Int.MAX_VALUE - 2..Int.MAX_VALUE)).filter { it != 33 }.associateBy { step(it) }
    }

    /**
     * Fixed table from wire code to step. The numbered steps sit at 0 to 67 with a gap at 33, so
     * BUY_HULL_2 is 34 and not 33. The end states sit at the top of the int range: COMPLETE at
     * Int.MAX_VALUE - 2 (2147483645), SKIPPED at Int.MAX_VALUE - 1 and DISABLED at Int.MAX_VALUE.
     * Each step appears once, so codes holds one entry per code; if a step were listed twice,
     * associateBy would keep the later code.
     */
    private fun step(enum: Int): AndroidLobbyTutorialStep {
        when (enum) {
            0 -> return AndroidLobbyTutorialStep.STARTED
            1 -> return AndroidLobbyTutorialStep.OPEN_SUPPLIES_1
            2 -> return AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS_ADD_CRY
            3 -> return AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS
            4 -> return AndroidLobbyTutorialStep.CONFIRM_5_REPAIR_KITS_PURCHASE
            5 -> return AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_1
            6 -> return AndroidLobbyTutorialStep.START_BATTLE_1
            7 -> return AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_1
            8 -> return AndroidLobbyTutorialStep.OPEN_TURRETS
            9 -> return AndroidLobbyTutorialStep.CHOOSE_TURRET_ADD_CRY
            10 -> return AndroidLobbyTutorialStep.CHOOSE_TURRET
            11 -> return AndroidLobbyTutorialStep.BUY_TURRET
            12 -> return AndroidLobbyTutorialStep.CONFIRM_TURRET_PURCHASE
            13 -> return AndroidLobbyTutorialStep.OPEN_TURRET_UPGRADE
            14 -> return AndroidLobbyTutorialStep.UPGRADE_TURRET_ADD_CRY
            15 -> return AndroidLobbyTutorialStep.UPGRADE_TURRET
            16 -> return AndroidLobbyTutorialStep.SPEED_UP_TURRET_UPGRADE
            17 -> return AndroidLobbyTutorialStep.OPEN_SUPPLIES_2
            18 -> return AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS_ADD_CRY
            19 -> return AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS
            20 -> return AndroidLobbyTutorialStep.CONFIRM_2_REPAIR_KITS_PURCHASE
            21 -> return AndroidLobbyTutorialStep.GO_TO_BATTLE_MODES_SCREEN
            22 -> return AndroidLobbyTutorialStep.CHOOSE_POINTS_CONTROL_MODE
            23 -> return AndroidLobbyTutorialStep.START_BATTLE_2
            24 -> return AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_2
            25 -> return AndroidLobbyTutorialStep.OPEN_HULLS
            26 -> return AndroidLobbyTutorialStep.CHOOSE_HULL
            27 -> return AndroidLobbyTutorialStep.BUY_HULL_1
            28 -> return AndroidLobbyTutorialStep.GO_TO_CRYSTALS_SHOP
            29 -> return AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK_ADD_COINS
            30 -> return AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK
            31 -> return AndroidLobbyTutorialStep.CONFIRM_CRYSTALS_PURCHASE
            32 -> return AndroidLobbyTutorialStep.PRESS_BACK_BUTTON
            34 -> return AndroidLobbyTutorialStep.BUY_HULL_2
            35 -> return AndroidLobbyTutorialStep.CONFIRM_HULL_PURCHASE
            36 -> return AndroidLobbyTutorialStep.COMPENSATE_CRYSTALS_FOR_SKIPPING_STEPS
            37 -> return AndroidLobbyTutorialStep.OPEN_HULL_UPGRADE
            38 -> return AndroidLobbyTutorialStep.UPGRADE_HULL
            39 -> return AndroidLobbyTutorialStep.GO_TO_SUPPLIES_SECTION
            40 -> return AndroidLobbyTutorialStep.BUY_REPAIR_KIT
            41 -> return AndroidLobbyTutorialStep.CONFIRM_REPAIR_KIT_PURCHASE
            42 -> return AndroidLobbyTutorialStep.GO_TO_PROTECTION_SECTION
            43 -> return AndroidLobbyTutorialStep.CHOOSE_PROTECTION
            44 -> return AndroidLobbyTutorialStep.BUY_PROTECTION
            45 -> return AndroidLobbyTutorialStep.CONFIRM_PROTECTION_PURCHASE
            46 -> return AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_5
            47 -> return AndroidLobbyTutorialStep.START_BATTLE_3
            48 -> return AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
            49 -> return AndroidLobbyTutorialStep.CHOOSE_NICKNAME
            50 -> return AndroidLobbyTutorialStep.CONFIRM_NICKNAME
            51 -> return AndroidLobbyTutorialStep.GO_TO_QUESTS_1
            52 -> return AndroidLobbyTutorialStep.GET_QUEST_REWARD_1
            53 -> return AndroidLobbyTutorialStep.GO_TO_QUESTS_2
            54 -> return AndroidLobbyTutorialStep.GET_QUEST_REWARD_2
            55 -> return AndroidLobbyTutorialStep.GO_TO_DAILY_QUESTS
            56 -> return AndroidLobbyTutorialStep.GET_QUEST_REWARD_3
            57 -> return AndroidLobbyTutorialStep.GO_TO_MAIN_QUESTS
            58 -> return AndroidLobbyTutorialStep.GET_QUEST_REWARD_4
            59 -> return AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_2
            60 -> return AndroidLobbyTutorialStep.GO_TO_QUESTS_3
            61 -> return AndroidLobbyTutorialStep.GET_QUEST_REWARD_5
            62 -> return AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_3
            63 -> return AndroidLobbyTutorialStep.GO_TO_QUESTS_4
            64 -> return AndroidLobbyTutorialStep.GET_QUEST_REWARD_6
            65 -> return AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_4
            66 -> return AndroidLobbyTutorialStep.GO_TO_QUESTS_5
            67 -> return AndroidLobbyTutorialStep.GET_QUEST_REWARD_7
            // The three terminal codes are listed out of numeric order; when matches on value
            // alone, so the order of these branches has no effect.
            Int.MAX_VALUE - 2 -> return AndroidLobbyTutorialStep.COMPLETE
            Int.MAX_VALUE -> return AndroidLobbyTutorialStep.DISABLED
            Int.MAX_VALUE - 1 -> return AndroidLobbyTutorialStep.SKIPPED
            else -> throw Exception("Enum item not found for code " + enum)
        }
    }

    /**
     * getValue throws NoSuchElementException for any constant that step never returns. The first
     * call also builds codes by evaluating step seventy times, once under Kotlin's default
     * synchronized lazy.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // Null is refused before the cast, so codes is not built for a null object.
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val unmodifiableObject = `object` as AndroidLobbyTutorialStep
        // Writes the constant's code in the table above, which is not its position in the enum
        // declaration (the declaration follows the tutorial's order), so that decoding gives it back.
        protocolBuffer.buffer.writeInt(codes.getValue(unmodifiableObject))
    }

}
