/*
 * Stand-in for the Facebook SDK's profile tracker: the stand-in keeps no profile, so it is never
 * told of a change.
 */
package com.facebook;

public abstract class ProfileTracker {
	protected abstract void onCurrentProfileChanged(Profile old, Profile cur);
}
