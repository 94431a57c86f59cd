package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.work.business.login.model.LoginEntity

/**
 * Callbacks for SMS-sent success and for login success with its LoginEntity result.
 */
interface ILoginData {
    fun onSendSmsSuccess()
    fun onLoginSuccess(result: LoginEntity)
}
