/*
 * Stand-in for Facebook's share dialog, which needs the maker's Facebook app id, Facebook's
 * servers and its app. It hands the first photo and its caption on to the system's share.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    public ShareDialog(Fragment fragment) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public static void show(Activity activity, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        if (content instanceof SharePhotoContent && !((SharePhotoContent) content).getPhotos().isEmpty()) {
            SharePhoto photo = ((SharePhotoContent) content).getPhotos().get(0);
            intent.putExtra(Intent.EXTRA_TEXT, photo.getCaption());
            intent.putExtra("photo", photo.getBitmap());
        }
        activity.startActivity(Intent.createChooser(intent, "Facebook"));
    }
}
