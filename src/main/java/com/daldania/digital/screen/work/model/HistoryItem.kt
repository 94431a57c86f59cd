/*
 * Wraps one mutable piece of text.
 */
package com.daldania.digital.screen.work.model

class HistoryItem(var text: String? = "") {
    /**
     * A plain class has no generated toString, so this supplies readable output.
     */
    override fun toString(): String = "HistoryItem(text=$text)"
}
