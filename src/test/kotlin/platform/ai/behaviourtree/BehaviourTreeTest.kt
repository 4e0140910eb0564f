/*
 * Drives behaviour trees one update at a time against a hand-moved clock, checking the status each
 * update returns and which actions ran. The cases cover a sequence that pauses on a delay, a
 * selector with an inverted condition, a timed doFor, and repeatUntil.
 */
package platform.ai.behaviourtree

import org.junit.Assert.assertEquals
import org.junit.Test

class BehaviourTreeTest {
    /**
     * The time starts at 0 and only the tests move it, so delay and doFor see exact boundary
     * values such as 499 and 500.
     */
    private val clock = object : TimeProvider {
        override var currentTimeMs = 0L
    }

    @Test
    fun sequenceWaitsOnDelayThenRunsTheRest() {
        val log = mutableListOf<String>()
        val tree = RootNodeBuilder(clock).sequence {
            action { log += "aim" }
            delay(500)
            action { log += "shoot" }
        }
        // Trace: at 0 "aim" runs and delay(500) reports RUNNING; at 499 it is still RUNNING; at
        // 500 the delay ends, "shoot" runs, and the sequence reports SUCCESS.
        assertEquals(NodeStatus.RUNNING, tree.update())
        clock.currentTimeMs = 499
        assertEquals(NodeStatus.RUNNING, tree.update())
        clock.currentTimeMs = 500
        assertEquals(NodeStatus.SUCCESS, tree.update())
        // The sequence resumes at the delay: "aim" ran once, "shoot" once.
        assertEquals(listOf("aim", "shoot"), log)
    }

    @Test
    fun selectorTakesFirstBranchThatDoesNotFailAndNotInverts() {
        var canHit = false
        val log = mutableListOf<String>()
        val target = ConditionNode { canHit }
        val tree = RootNodeBuilder(clock).selector {
            sequence {
                not(target)
                action { log += "rotate" }
            }
            action { log += "fire" }
        }
        // First update: canHit is false, so not(target) passes, "rotate" runs, and the selector
        // stops at that branch. Second update: not(target) fails, which fails the sequence, so the
        // selector tries "fire".
        tree.update()
        canHit = true
        tree.update()
        assertEquals(listOf("rotate", "fire"), log)
    }

    @Test
    fun doForKeepsRunningItsChildrenForTheTime() {
        var moves = 0
        val tree = RootNodeBuilder(clock).sequence {
            doFor(1000L) { action { moves++ } }
        }
        // Updates at 0 and 999 each run the action, giving 2 moves; at 1000 the time is up and
        // SUCCESS comes without a third move.
        assertEquals(NodeStatus.RUNNING, tree.update())
        clock.currentTimeMs = 999
        assertEquals(NodeStatus.RUNNING, tree.update())
        clock.currentTimeMs = 1000
        assertEquals(NodeStatus.SUCCESS, tree.update())
        assertEquals(2, moves)
    }

    @Test
    fun repeatUntilReportsRunningUntilTheExpectedStatus() {
        var tries = 0
        // The child always returns FAILURE, which is not the expected SUCCESS, so one update runs
        // it once and reports RUNNING instead of passing the failure up.
        val tree = repeatUntil(NodeStatus.SUCCESS, ActionNode(NodeStatus.FAILURE) { tries++ })
        assertEquals(NodeStatus.RUNNING, tree.update())
        assertEquals(1, tries)
    }
}
