/*
 * Observable subclass whose notify methods set the changed flag first. Every call therefore
 * reaches the observers instead of being skipped when nothing was marked changed.
 */
package com.letv.universal.notice;

import android.os.Bundle;

import java.util.Observable;
import java.util.Observer;

public class ObservablePlus extends Observable {

    private static final String TAG = "ObservablePlus";

    /**
     * Exposes the protected setChanged; Observable.notifyObservers clears the flag again after
     * each delivery.
     */
    public void setChangeFlag() {
        this.setChanged();
    }

    public void notifyObserverPlus(Object data) {
        setChangeFlag();
        notifyObservers(data);
    }

    /**
     * Wraps the state in a Bundle under the key "state"; for example, notifyObserverState(2) hands
     * each observer a Bundle with state=2.
     */
    public void notifyObserverState(int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        notifyObserverPlus(bundle);
    }

    public void notifyObserverPlus() {
        this.notifyObserverPlus(null);
    }

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
    }

    public void addUIObserver(UIObserver observer) {
        addObserver(observer);
    }

    public synchronized void deleteUIObserver(UIObserver observer) {
        if (observer instanceof UIObserver) {
            deleteObserver(observer);
        }
    }
}
