package projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps

/**
 * Kind of FPS statistic, by how much system or hardware data it carries.
 */
enum class FpsStatisticType {
	/**
	* Нет данных о состоянии системы
	*/
	SOFTWARE,
	/**
	* Данные о состоянии системы / железа, сильно влияющие на производительность
	*/
	HARDWARE_CONSTRAINT,
	/**
	* Данные о состоянии системы / железа
	*/
	HARDWARE_BASELINE
}
