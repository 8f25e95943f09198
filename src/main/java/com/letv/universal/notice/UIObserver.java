/*
 * Observer subtype that PlayObservable tracks separately; observerid, being an interface field, is
 * a static final constant of 1.
 */
package com.letv.universal.notice;

import java.util.Observer;

public interface UIObserver extends Observer {

    public long observerid = 1;

}
