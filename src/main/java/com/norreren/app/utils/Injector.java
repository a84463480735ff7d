/*
 * Keeps one static Dagger graph; init must run before any inject, or inject fails on a null graph.
 */
package com.norreren.app.utils;

import dagger.ObjectGraph;

/*
 * Holds the application's object graph and injects the screens from it.
 */
public class Injector {

	private static ObjectGraph graph;

	public static void init(Object... modules) {
		graph = ObjectGraph.create(modules);
	}

	public static void inject(Object target) {
		graph.inject(target);
	}
}
