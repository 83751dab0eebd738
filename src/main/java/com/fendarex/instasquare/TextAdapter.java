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
 * RecyclerView adapter that shows each text option as its icon over its title.
 */
class TextAdapter extends RecyclerView.Adapter<TextAdapter.MyViewHolder>
{

    private List<Text> textList;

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

    public TextAdapter(List<Text> textList)
    {
        this.textList = textList;
    }

    @Override
    public TextAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.effect_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TextAdapter.MyViewHolder holder, int position)
    {
        Text text = textList.get(position);
        holder.icon.setImageResource(text.getIcon());
        holder.title.setText(text.getTitle());
    }

    @Override
    public int getItemCount()
    {
        return textList.size();
    }
}
