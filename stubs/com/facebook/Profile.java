/*
 * Stand-in for the Facebook SDK's user profile: the project only names the type.
 */
package com.facebook;

public class Profile {
}
