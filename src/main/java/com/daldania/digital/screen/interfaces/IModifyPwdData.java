/*
 * Called once a password change succeeds; no failure hook is declared here.
 */
package com.daldania.digital.screen.interfaces;

public interface IModifyPwdData {

    void onModifyPwdSuccess();

}
