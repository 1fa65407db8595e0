/*
 * Plain data holder for one animation entry: a name, file, video, duration, law numbers and share
 * URL, kept in public fields that one of two constructors sets.
 */
package org.milania.lawsofcricket.items;

import org.json.JSONArray;

public class AnimationItem {

    //animation
    public String name;
    public String file;
    public String video;
    public String duration;
    public JSONArray lawNumbers;
    public String shareUrl;

    /**
     * Leaves duration and lawNumbers null, so code reading those fields from an item built this
     * way must handle null.
     */
    public AnimationItem(String name, String file, String video, String shareUrl) {

        this.name = name;
        this.file = file;
        this.video = video;
        this.shareUrl = shareUrl;
    }

    public AnimationItem(String name, String file, String video, String duration, JSONArray lawNumbers, String shareUrl) {

        this.name = name;
        this.file = file;
        this.video = video;
        this.duration = duration;
        this.lawNumbers = lawNumbers;
        this.shareUrl = shareUrl;
    }
}
