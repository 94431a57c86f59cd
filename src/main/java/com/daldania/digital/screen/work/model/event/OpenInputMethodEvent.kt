/*
 * Declares an empty event type with no fields or state, so its class alone carries meaning.
 */
package com.daldania.digital.screen.work.model.event

class OpenInputMethodEvent {
}
