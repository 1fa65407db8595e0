package org.milania.lawsofcricket;

import android.app.Application;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.milania.lawsofcricket.utils.Utils;

/**
 * The application object. It holds the mute state shared by every video player and the bookmark
 * document, which is kept in shared preferences so that it outlasts a restart of the app.
 */
public class LOCApplication extends Application {

    private static final String PREFERENCES = "bookmarks";
    private static final String BOOKMARKS = "bookmarks";

    /**
     * One mute state for the whole app. Every player reads it when it is prepared.
     */
    public boolean muted = false;

    public JSONArray getLawBookmark() throws JSONException {
        return loadBookmarks().getJSONArray("laws");
    }

    public JSONArray getAnimationBookmark() throws JSONException {
        return loadBookmarks().getJSONArray("animations");
    }

    public JSONArray getUmpireBookmark() throws JSONException {
        return loadBookmarks().getJSONArray("umpires");
    }

    public void addLawBookmark(int lawId) throws JSONException {
        addBookmark("laws", lawId);
    }

    /**
     * Returns true when the law was bookmarked and has been removed.
     */
    public boolean removeLawBookmark(int lawId) throws JSONException {
        return removeBookmark("laws", lawId);
    }

    public void addAnimationBookmark(String name) throws JSONException {
        addBookmark("animations", name);
    }

    public void removeAnimationBookmark(String name) throws JSONException {
        removeBookmark("animations", name);
    }

    public void addUmpireBookmark(String name) throws JSONException {
        addBookmark("umpires", name);
    }

    public void removeUmpireBookmark(String name) throws JSONException {
        removeBookmark("umpires", name);
    }

    public void addOtherBookmark(int number) throws JSONException {
        addBookmark("other", number);
    }

    public void removeOtherBookmark(int number) throws JSONException {
        removeBookmark("other", number);
    }

    /**
     * A value already in the category is not added twice.
     */
    private void addBookmark(String category, Object value) throws JSONException {
        JSONObject bookmarks = loadBookmarks();
        JSONArray list = bookmarks.getJSONArray(category);
        if (indexOf(list, value) < 0) {
            list.put(value);
            saveBookmarks(bookmarks);
        }
        Utils.bookmarkToast(this, "Bookmark added", true);
    }

    private boolean removeBookmark(String category, Object value) throws JSONException {
        JSONObject bookmarks = loadBookmarks();
        JSONArray list = bookmarks.getJSONArray(category);
        int index = indexOf(list, value);
        if (index < 0) {
            return false;
        }
        list.remove(index);
        saveBookmarks(bookmarks);
        Utils.bookmarkToast(this, "Bookmark removed", false);
        return true;
    }

    /**
     * Entries are compared as strings, so a law id matches whether it was stored as 5 or "5".
     */
    private int indexOf(JSONArray list, Object value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getString(i).equals(String.valueOf(value))) {
                return i;
            }
        }
        return -1;
    }

    private JSONObject loadBookmarks() throws JSONException {
        return new JSONObject(getPreferences().getString(BOOKMARKS, Utils.getBlankBookMarksJson()));
    }

    private void saveBookmarks(JSONObject bookmarks) {
        getPreferences().edit().putString(BOOKMARKS, bookmarks.toString()).apply();
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
    }
}
