/*
 * Three fixed values, in ordinal order MALE, FEMALE, NONE.
 */
package platform.multiplatform.core.general.socialnetwork.types

enum class Gender() {
    MALE,
    FEMALE,
    NONE
}
