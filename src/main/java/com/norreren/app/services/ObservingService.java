/*
 * Keeps one observable per notification name in a shared singleton map. Screens add and remove
 * observers by name, and sendNotification looks up the request name and hands the whole
 * notification to that observable's observers.
 */
package com.norreren.app.services;

import com.norreren.app.notifications.HttpRequestNotification;

import java.util.HashMap;
import java.util.Observer;

/**
 * Delivers notifications by name: each name has its own observable, and a notification reaches
 * the observers added under its request name.
 */
public class ObservingService {

	private static ObservingService _instance;

	private final HashMap<String, NorreRenObservable> observables = new HashMap<String, NorreRenObservable>();

	public static synchronized ObservingService getInstance() {
		if (_instance == null) {
			_instance = new ObservingService();
		}
		return _instance;
	}

	public synchronized void addObserver(String notification, Observer observer) {
		NorreRenObservable observable = observables.get(notification);
		if (observable == null) {
			observable = new NorreRenObservable();
			// Observables are created on first registration and never removed, even after their
			// last observer leaves.
			observables.put(notification, observable);
		}
		observable.addObserver(observer);
	}

	public synchronized void removeObserver(String notification, Observer observer) {
		NorreRenObservable observable = observables.get(notification);
		if (observable != null) {
			observable.deleteObserver(observer);
		}
	}

	public void sendNotification(HttpRequestNotification notification) {
		NorreRenObservable observable;
		// Only the lookup runs under the lock and delivery happens outside it, so an observer can
		// add or remove observers from update without waiting on this object.
		synchronized (this) {
			// A null notification, or a name that nobody registered, is dropped silently.
			observable = notification == null ? null : observables.get(notification.getRequestName());
		}
		if (observable != null) {
			observable.notifyObservers(notification);
		}
	}
}
