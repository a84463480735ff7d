/*
 * Declares an empty public class with no fields or methods.
 */
package com.norreren.app.ui.adapters;

public class CustomAdapter {

}
