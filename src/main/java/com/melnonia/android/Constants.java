/*
 * Shared constants: APPTAGS gives the tag titles that TagListAdapter shows by row position, and
 * BANNERNAME is a Firebase Storage download URL for a banner.
 */
package com.melnonia.android;

public class Constants {
    public static final String[] APPTAGS = {"Video Group Chat Advice All", "How to Video Group Chat", "Video Group Chat Apps Comparison", "Video Group Chat Apps Review", "Video Group Chat Apps for Suggestion"};
    public static final String BANNERNAME = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT_ID.appspot.com/o/banners%2Fcom.ralrerel.png?alt=media&token=YOUR_STORAGE_TOKEN";
}
