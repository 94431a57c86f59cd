/*
 * Declares a listener with two argument-free callbacks, so no result or error data passes through
 * them.
 */
package com.daldania.digital.screen.work.mp4

interface IEncodeListener {
    fun onStart()
    fun onFinish()
}
