/*
 * Stand-in for Facebook's share SDK (its dialog needs the maker's Facebook app id, Facebook's
 * servers and its app): the base of what can be shared.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
