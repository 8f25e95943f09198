/*
 * Observable that also records UIObserver registrations in its own list, so they can be counted
 * and removed as a group while plain observers stay registered.
 */
package com.letv.universal.notice;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class PlayObservable extends ObservablePlus {

    List<UIObserver> uiObservers = new ArrayList<UIObserver>();

    @Override
    public void addObserver(Observer observer) {
        // Throws before anything is recorded, so the list never holds null.
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        // A repeated UIObserver is listed only once, in line with Observable, which also keeps a
        // single entry per observer.
        if (observer instanceof UIObserver) {
            synchronized (this) {
                if (!uiObservers.contains(observer)) {
                    uiObservers.add((UIObserver) observer);
                }
            }
        }
        super.addObserver(observer);
    }

    public int countUIObservers() {
        return uiObservers.size();
    }

    /**
     * Removes each listed UI observer from the Observable registry, then empties the list; plain
     * Observers are left in place.
     */
    public void deleteUIObservers() {
        for (int i = 0; i < uiObservers.size(); i++) {
            deleteObserver(uiObservers.get(i));
        }
        uiObservers.clear();
    }
}
