/*
 * Keeps a PlayProxy reference as a PlayProxyListener and declares no methods of its own.
 */
package com.letv.controller;

import com.letv.controller.tracking.PlayProxyListener;

class PlayProxyHolder implements PlayProxyListener {

    final PlayProxy proxy;

    PlayProxyHolder(PlayProxy proxy) {
        this.proxy = proxy;
    }

}
