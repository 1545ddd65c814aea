/*
 * Declares one callback, firstDisplay, with no arguments or result.
 */
package dk.braravel.play.views

interface HdmiInFirstDisplayListener {
  fun firstDisplay()
}
