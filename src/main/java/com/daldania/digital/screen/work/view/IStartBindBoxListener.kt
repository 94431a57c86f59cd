/*
 * Receives the code typed into InputVerifyCodeDialog, already converted to an Int.
 */
package com.daldania.digital.screen.work.view

interface IStartBindBoxListener {

    fun onStartBindBox(code: Int)

}
