package com.norreren.app.ui.adapters;

/**
 * Has no members and extends nothing but Object.
 */
public class CustomAdapter {

}
