/*
 * Declares ProgressBarProgram, a class with no body or members.
 */
package alternativa.tanks.display.usertitle.title.progressbar.material

class ProgressBarProgram
