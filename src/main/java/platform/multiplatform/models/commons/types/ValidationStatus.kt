/*
 * Enumerates six validation statuses; declaration order fixes each constant's ordinal.
 */
package platform.multiplatform.models.commons.types

enum class ValidationStatus {
	TOO_SHORT,
	TOO_LONG,
	NOT_UNIQUE,
	NOT_MATCH_PATTERN,
	FORBIDDEN,
	CORRECT;
}
