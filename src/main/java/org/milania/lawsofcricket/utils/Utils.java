/*
 * Static helpers shared across the app, none of which keep state. They build an HTML head with
 * asset fonts and heading colours, send a plain-text share intent and tint drawables. They also
 * convert between media milliseconds, progress percentages and timer strings, read JSON assets,
 * format today's date, show a custom bookmark toast and return an empty bookmarks JSON object.
 */
package org.milania.lawsofcricket.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.milania.lawsofcricket.R;

public class Utils {

    public static String getHtmlString(Context context){
        // Uses the law_heading_color string resource as the heading colour.
        return getHtmlString(context,R.string.law_heading_color);
    }

    public static String getHtmlString(Context context, int colorResourceID){
        return "<!DOCTYPE html>\n"
                + "<style type=\"text/css\">"
                + "@font-face {font-family: 'plate';src: url(\"file:///android_asset/fonts/plate6.otf\")}"
                + "@font-face {font-family: 'darby';src: url(\"file:///android_asset/fonts/darby.otf\")}"
                + "body {font-family: 'darby';color: black;font-size: normal;}"
                + "strong {font-family: 'plate';font-size: large;" +
                "text-transform: uppercase;color: "
                + context.getString(colorResourceID) + ";}"
                + "h1 {font-family: 'plate';text-transform: uppercase;font-size: large;color: "
                +  context.getString(colorResourceID) + ";}"
                + "h2 {font-family: 'plate';text-transform: uppercase;font-size: large;color: "
                +  context.getString(colorResourceID) + ";}"
                + "h3 {font-family: 'plate';text-transform: uppercase;font-size: large;color: "
                +  "#053d54" + ";}"
                + "h4 {font-family: 'plate';text-transform: uppercase;font-size: large;color: "
                +  context.getString(colorResourceID) + ";}"
                + "</style>"
                + "<html>\n<body>\n";
    }

    public static void shareItem(Context context, String subject, String content, String url ){


        // Null or empty content starts no activity, while the subject is passed through as given.
        if (content != null && content.length() > 0) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    subject);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    content);

            context.startActivity(sharingIntent);
        }

    }

    public static Drawable convertToGrayScale(Context context, int resId) {
        return applyColorFilter(context, resId, Color.LTGRAY);
    }

    public static Drawable applyColorFilter(Context context, int resId, int colour) {
        Drawable icon = ContextCompat.getDrawable(context, resId);
        // mutate gives this drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource.
        icon = icon.mutate();
        // SRC_IN keeps the icon's alpha shape and replaces its colours with the given colour.
        icon.setColorFilter(colour, PorterDuff.Mode.SRC_IN);

        return icon;
    }

    /**
     * Function to convert milliseconds time to
     * Timer Format
     * Hours:Minutes:Seconds
     */
    public static String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        // Example: 3,725,000 ms gives hours 1, then 3,725,000 % 3,600,000 = 125,000, so minutes 2
        // and seconds 5, producing "1:02:05".
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there, and then pad the minutes to two digits
        if(hours > 0) {
            // Minutes are padded only when an hour part exists, so 125,000 ms gives "2:05".
            finalTimerString = hours + ":" + (minutes < 10 ? "0" : "");
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Function to get Progress percentage
     * @param currentDuration
     * @param totalDuration
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = 0.0;

        // Both values are cut to whole seconds before dividing, so 59,900 of 120,000 ms gives
        // 59/120, which truncates to 49.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Function to change progress to timer
     * @param progress -
     * @param totalDuration
     * returns current duration in milliseconds
     * */
    public static int progressToTimer(int progress, int totalDuration) {
        totalDuration = totalDuration/1000;
        int currentDuration = 0;
        // Example: progress 50 with 125,000 ms makes the total 125 s, and 0.5 × 125 = 62.5
        // truncates to 62, returned as 62,000 ms.
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {

            // Reads assets/json/<fileName>.json, and a missing file or a read error returns null.
            InputStream is = context.getAssets().open("json/" + fileName + ".json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();

            return null;
        }

        return json;

    }

    public static String getDate() {
        Calendar calendar = Calendar.getInstance();
        // Formats as two-digit day, two-digit month and four-digit year, using the device's
        // default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(calendar.getTime());
    }

    public static void bookmarkToast(Context context, String toastString, boolean saved) {
        View toastView;

        // saved picks the bookmark-on layout and otherwise the bookmark-off layout, and both must
        // contain text_view_bookmark.
        if (saved) {
            toastView = LayoutInflater.from(context).inflate(
                    R.layout.toast_bookmark_on, null);
        } else {
            toastView = LayoutInflater.from(context).inflate(
                    R.layout.toast_bookmark_off, null);
        }

        TextView bookmarkTextView = toastView.findViewById(R.id.text_view_bookmark);
        bookmarkTextView.setText(toastString);

        // A toast with a custom view, shown briefly and centred vertically.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(toastView);
        toast.show();
    }

    public static String getBlankBookMarksJson() {
        // A JSON object with an empty array under each of the laws, animations, umpires and other
        // keys.
        return "{\n"
                + "  \"laws\": [],\n"
                + "  \"animations\": []," + "\n"
                + "  \"umpires\": [],\n"
                +"  \"other\": []"
                +"\n"
                + "}";
    }

}
