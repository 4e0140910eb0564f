package com.obraro.mobile.battle

import com.obraro.mobile.entrance.atEntrance
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The tutorial battle (job 48) at the first start: a device that has played it (its stored flag) goes straight to the entrance. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class TutorialBattleTest {

    @Test
    fun playedDeviceGoesStraightToTheEntrance() = atEntrance("entrance_choose_login_by_password_button") { _, device ->
        assertFalse("no tutorial battle", "battle_tutorial_fragment_root" in device.execute("screen"))
    }
}
