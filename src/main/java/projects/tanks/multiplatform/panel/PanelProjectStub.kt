/*
 * Declares an empty class with no members or behaviour.
 */
package projects.tanks.multiplatform.panel

class PanelProjectStub
