/*
 * Declares an empty event type with no fields, so the type itself is the whole message.
 */
package com.daldania.digital.screen.work.model.event

class FinishActivityEvent {
}
