package com.norreren.app.ui;

/**
 * A second form of the help menu, listed for injection; nothing opens it.
 */
public class HelpFragment1 extends HelpFragment {
}
