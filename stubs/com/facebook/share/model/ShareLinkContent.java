/*
 * Stand-in for Facebook's share SDK: a link to share.
 */
package com.facebook.share.model;

public class ShareLinkContent extends ShareContent {
}
