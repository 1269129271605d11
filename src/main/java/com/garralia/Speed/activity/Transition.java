/*
 * An undo step that a tab leaves in currentTransition, run before the next tab's views are shown.
 */
package com.garralia.Speed.activity;

interface Transition {
	void perform();
}
