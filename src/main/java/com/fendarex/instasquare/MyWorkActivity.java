/*
 * Lists every file in the InstaSquarePhotoArt/Gallery folder on external storage and shows each
 * one in a three-column grid. onCreate reads the folder once, so files saved later appear only
 * when the screen is created again. The inner adapter keeps that array, decodes a file each time a
 * row is bound, and on a tap passes the file's absolute path to finalActivity under the "FinalURI"
 * key.
 */
package com.fendarex.instasquare;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the photos saved by the editors in InstaSquarePhotoArt/Gallery as a three-column grid;
 * tapping one opens it in finalActivity.
 */
public class MyWorkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);

        // listFiles returns null when the folder does not exist yet; the grid is then empty.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/InstaSquarePhotoArt/Gallery/");
        File[] files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }

        RecyclerView myWorkRecyclerView = (RecyclerView) findViewById(R.id.mywork_recycler_view);
        // The span count of 3 sets the number of columns, and adapter position n shows files[n].
        myWorkRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        myWorkRecyclerView.setAdapter(new MyWorkAdapter(files));
    }

    /**
     * One downsampled thumbnail per file.
     */
    class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.MyViewHolder> {

        /**
         * Set only in the constructor, so getItemCount and onBindViewHolder read the same array
         * for the adapter's whole life.
         */
        private File[] files;

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            MyViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.mywork_image);
            }
        }

        MyWorkAdapter(File[] files) {
            this.files = files;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_work_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The file is final so the click listener opens the file this row was last bound to. A
            // recycled holder gets a new listener on its next bind, which replaces the old one.
            final File file = files[position];
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 keeps one pixel in four along each side, so a 2000x1600 photo decodes
            // to about 500x400 and needs a sixteenth of the memory.
            options.inSampleSize = 4;
            holder.image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyWorkActivity.this, finalActivity.class);
                    // The extra carries a plain file path, not a URI, because finalActivity passes
                    // it straight to BitmapFactory.decodeFile.
                    intent.putExtra("FinalURI", file.getAbsolutePath());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.length;
        }
    }
}
