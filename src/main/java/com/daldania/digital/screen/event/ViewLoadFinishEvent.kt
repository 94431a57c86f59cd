/*
 * Event class with no fields, so instances differ only by their type.
 */
package com.daldania.digital.screen.event

class ViewLoadFinishEvent
