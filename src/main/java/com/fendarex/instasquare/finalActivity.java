/*
 * Decodes the image file whose path arrives in the "FinalURI" extra and shows it at full size in a
 * single ImageView; MyWorkActivity starts this screen with that path.
 */
package com.fendarex.instasquare;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the saved image whose file path comes in the "FinalURI" extra.
 */
public class finalActivity extends AppCompatActivity {

    ImageView finalImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        finalImage = (ImageView) findViewById(R.id.finalImage);
        String path = getIntent().getStringExtra("FinalURI");
        finalImage.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
