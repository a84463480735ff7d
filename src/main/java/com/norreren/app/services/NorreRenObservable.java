/*
 * Overrides only notifyObservers(Object) of java.util.Observable; the no-argument notifyObservers
 * also passes through it with null data.
 */
package com.norreren.app.services;

import java.util.Observable;

/**
 * Observable that marks itself as changed before every notification,
 * so observers are always notified.
 */

public class NorreRenObservable extends Observable {

	 @Override
     public void notifyObservers(Object data) {
             // Observable skips notification unless its changed flag is set, and the superclass
             // call clears the flag again, so it has to be set on every call.
             setChanged();
             super.notifyObservers(data);
     }
	
}
