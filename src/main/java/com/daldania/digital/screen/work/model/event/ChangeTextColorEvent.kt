/*
 * Wraps a single integer color value in an event object that carries it as its only data.
 */
package com.daldania.digital.screen.work.model.event

class ChangeTextColorEvent(val color: Int)
