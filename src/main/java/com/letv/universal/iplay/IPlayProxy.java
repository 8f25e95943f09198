/*
 * Contract for a proxy that takes Bundle parameters, returns them as type T, reports to
 * java.util.Observer callbacks and is driven by request, stop, reset and release calls.
 */
package com.letv.universal.iplay;

import android.os.Bundle;

import java.util.Observer;

public interface IPlayProxy<T> {
    public void addCallback(Observer observer);

    public void removeCallback(Observer observer);

    public void requestAsync();

    public void setParameter(Bundle bundle);

    public T getParameter();

    public void stop();

    public void reset();

    public void release();

    public void requestByDefination(String definationType);
}
