/*
 * Callbacks from BindBoxDialog, one for each of its two buttons.
 */
package com.daldania.digital.screen.work.view

interface IBoxSelectListener {

    fun gotoBind()

    fun gotoBuy()

}
