/*
 * Binds a list of Effect rows to a RecyclerView: onCreateViewHolder inflates effect_list_row and
 * caches its icon and title views in a MyViewHolder, then onBindViewHolder copies the effect at
 * the given position into them. The list is kept by reference, so getItemCount reports its size at
 * each call.
 */
package com.fendarex.instasquare;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView adapter that shows each effect as its icon over its title.
 */
class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.MyViewHolder>
{

    /**
     * The wildcard lets callers pass a list of any Effect subtype; the adapter only reads from it.
     */
    private List<? extends Effect> effectList;

    /**
     * Holds the icon and title views so binding needn't look them up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView icon;
        public TextView title;

        public MyViewHolder(View view)
        {
            super(view);
            icon = (ImageView) view.findViewById(R.id.effect_icon);
            title = (TextView) view.findViewById(R.id.effect_title);
        }
    }

    public EffectAdapter(List<? extends Effect> effectList)
    {
        this.effectList = effectList;
    }

    @Override
    public EffectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.effect_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectAdapter.MyViewHolder holder, int position)
    {
        Effect effect = effectList.get(position);
        holder.icon.setImageResource(effect.getIcon());
        holder.title.setText(effect.getTitle());
    }

    @Override
    public int getItemCount()
    {
        return effectList.size();
    }
}
