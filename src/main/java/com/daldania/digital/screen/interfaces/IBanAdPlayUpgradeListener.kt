package com.daldania.digital.screen.interfaces

/**
 * Single-method listener whose onUpgrade call carries no arguments and returns nothing.
 */
interface IBanAdPlayUpgradeListener {
    fun onUpgrade()
}
