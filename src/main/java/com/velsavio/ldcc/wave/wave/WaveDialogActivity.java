/*
 * Shows one opened push message from a string list extra: index 0 is the content, 1 the dialog
 * image link and 2 the application link. The open button launches this app's main entry with that
 * link in EXTRA_LINK, which MainActivity keeps as its push URL.
 */
package com.velsavio.ldcc.wave.wave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsavio.ldcc.wave.R;

import java.util.ArrayList;

/** Shows an opened push message: its content and dialog image; "open" starts the app with its link. */
public class WaveDialogActivity extends Activity {
    public static final String EXTRA_LINK = "application_link";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_dialog);
        ArrayList<String> data = getIntent().getStringArrayListExtra("data");
        ((TextView) findViewById(R.id.content)).setText(data.get(0));
        // No image is loaded when the link is null or empty, so the image view stays as the layout
        // sets it.
        if (!TextUtils.isEmpty(data.get(1))) {
            Glide.with(this).load(data.get(1)).into((ImageView) findViewById(R.id.image));
        }
        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.open).setOnClickListener(v -> {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // The link may be null, and MainActivity then keeps its earlier push URL.
            intent.putExtra(EXTRA_LINK, data.get(2));
            startActivity(intent);
            finish();
        });
    }
}
