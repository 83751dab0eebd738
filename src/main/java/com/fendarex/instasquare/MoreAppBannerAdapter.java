/*
 * Binds CommonAllApp entries to grid tiles: onCreateViewHolder inflates more_app_item and caches
 * its icon and title views, and onBindViewHolder fills them from the entry at that position and
 * gives the tile a tap handler. The list is held by reference, so getItemCount reads its size at
 * each call.
 */
package com.fendarex.instasquare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the listed-apps grid; each tile shows an icon and a title, and a tap
 * opens the app's market page.
 */
public class MoreAppBannerAdapter extends RecyclerView.Adapter<MoreAppBannerAdapter.MyViewHolder> {

    private ArrayList<CommonAllApp> appList;
    /**
     * Needed to start the market intent from a tap.
     */
    private Activity activity;

    /**
     * Holds the tile's views so binding needn't look them up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.app_icon);
            title = (TextView) view.findViewById(R.id.app_title);
        }
    }

    public MoreAppBannerAdapter(ArrayList<CommonAllApp> appList, Activity activity) {
        this.appList = appList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_app_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the tap handler keeps this entry; rebinding a recycled tile sets a new handler
        // for its new entry, so a tap never opens the app of a tile's earlier entry.
        final CommonAllApp app = appList.get(position);
        holder.icon.setImageResource(app.getIcon());
        holder.title.setText(app.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + app.getPackageName());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }
}
