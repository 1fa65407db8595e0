/*
 * Base activity that wraps each subclass's base context with ViewPumpContextWrapper, so that
 * ViewPump can hook view inflation on every screen that extends it.
 */
package org.milania.lawsofcricket.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
