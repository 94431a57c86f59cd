package com.daldania.digital.screen.work.business.login.model;

/**
 * Login result; token is sent with later requests.
 */
public class LoginEntity {

    public String token;
}
