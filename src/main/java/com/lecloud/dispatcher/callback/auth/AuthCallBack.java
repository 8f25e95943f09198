/*
 * Reports the result of an authentication step: an object on success, an int code on failure.
 */
package com.lecloud.dispatcher.callback.auth;

public interface AuthCallBack {

     void OnAuthSuccessful(Object o);
     void OnAuthFailed(int code);
}
