package com.lecloud.js.webview.entity;

/**
 * Picks which JsResponse parsing branch applies.
 */
public enum  JsResponseType {
    REQUEST, RESPONSE;
}
