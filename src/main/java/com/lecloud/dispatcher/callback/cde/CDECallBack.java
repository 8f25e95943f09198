/*
 * Observer that CDEHelper's broadcast receiver calls when the CDE service reports ready, or with
 * -1 on any other action.
 */
package com.lecloud.dispatcher.callback.cde;

/**
 * CDE回调
 */
public interface CDECallBack {

    public void onCDEInitSuceeful();

    public void onCDEInitFailed(int errorCode);
}
