/*
 * Reports a successful SMS send and delivers the loaded user info.
 */
package com.daldania.digital.screen.interfaces;

import com.daldania.digital.screen.work.model.UserInfo;

public interface IUserInfoData {

    void onSendSmsSuccess();

    void onGetUserInfoSuccess(UserInfo data);

}
