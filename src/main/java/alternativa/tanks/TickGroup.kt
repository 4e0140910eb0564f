package alternativa.tanks

/**
 * Defines when a tick function is invoked within a frame.
 *
 * Order of execution (from lowest to highest):
 * * [BEGIN_FRAME] - invoked first
 * * [BEFORE_PHYSICS]
 * * [FIXED_TIME_STEP]
 * * [AFTER_PHYSICS]
 * * [AFTER_PHYSICS_TANKS] - runs after [AFTER_PHYSICS]
 * * [AFTER_PHYSICS_1]
 * * [AFTER_PHYSICS_2]
 * * [EFFECTS]
 * * [CLEANUP] - invoked last
 */
enum class TickGroup {

	/**
	 * Executed first in the frame.
	 */
	BEGIN_FRAME,

	/**
	 * Executed before the physics fixed time step.
	 */
	BEFORE_PHYSICS,

	/**
	 * Executed when physics advances its state.
	 */
	FIXED_TIME_STEP,

	/**
	 * Executed immediately after the physics fixed time step has stopped.
	 */
	AFTER_PHYSICS,

	/**
	 * Executed after [AFTER_PHYSICS].
	 */
	AFTER_PHYSICS_TANKS,

	/**
	 * Executed after [AFTER_PHYSICS_TANKS].
	 */
	AFTER_PHYSICS_1,

	/**
	 * Executed after [AFTER_PHYSICS_1].
	 */
	AFTER_PHYSICS_2,

	/**
	 * Executed before [CLEANUP].
	 */
	EFFECTS,

	/**
	 * Executed last in the frame.
	 */
	CLEANUP
}
