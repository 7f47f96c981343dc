/*
 * Keeps a registry of observers, each registered at most once, and broadcasts events to them.
 * Every access to the list is synchronized on the list itself.
 */
package com.facebook.stickered.base;

import java.util.ArrayList;
import java.util.List;

public final class ObserverList {

    private final List<Observer> observers = new ArrayList<Observer>();

    public final void addObserver(Observer observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }

        synchronized (observers) {
            // Registering the same observer twice throws rather than being ignored, so each
            // observer gets an event only once.
            if (observers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }

            observers.add(observer);
        }
    }

    public final boolean removeObserver(Observer observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }

        synchronized (observers) {
            int index = observers.indexOf(observer);
            if (index == -1) {
                throw new IllegalStateException("Observer " + observer + " was not registered.");
            }

            // The index check above has already passed, so this removal returns true.
            return observers.remove(observer);
        }
    }

    public final void notifyObservers(Object event) {
        synchronized (observers) {
            // Runs from the last-registered observer to the first while holding the lock for every
            // onEvent call, so add or remove from other threads waits until the broadcast ends.
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onEvent(event);
            }
        }
    }

}
