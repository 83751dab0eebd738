/*
 * Lists Font titles in a RecyclerView, drawing each of the first seven rows in its own typeface
 * loaded from the app's assets. onCreateViewHolder inflates a row layout and caches its title view
 * in MyViewHolder; onBindViewHolder fills that view with the Font at the given position and picks
 * the typeface by position alone, not by the Font itself.
 */
package com.fendarex.instasquare;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder>
{

    /**
     * Kept by reference, so getItemCount and binding see the list's current contents.
     */
    private List<Font> fontList;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title;

        public MyViewHolder(View view)
        {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Used only to reach the asset manager when loading typefaces.
     */
    private Context context;

    public FontAdapter(Context context, List<Font> fontList)
    {
        this.context = context;
        this.fontList = fontList;
    }


    @Override
    public FontAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FontAdapter.MyViewHolder holder,int position)
    {
        // position indexes fontList directly, so it must be below fontList.size(), which
        // getItemCount reports.
        Font font = fontList.get(position);
        holder.title.setText(font.getTitle());

        if(position ==0 )
        {
            // createFromAsset reads the font file on each bind; a rebind of the same row loads it
            // again.
            holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(),"abeezee.ttf"));
        }
        else if(position ==1 )
        {
            holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(),"abel.ttf"));
        }
        else if(position ==2 )
        {
            holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(),"aberatn.ttf"));
        }
        else if(position ==3 )
        {
            holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(),"oasis.ttf"));
        }

        else if(position ==4 )
        {
            holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(),"CaviarDreams_BoldItalic.ttf"));
        }

        else if(position ==5 )
        {
            holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(),"SEASRN.ttf"));
        }
        else if(position ==6 )
        {
            // Positions 7 and beyond match no branch and get no typeface set here.
            holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(),"AGENTRED.TTF"));
        }


    }




    @Override
    public int getItemCount()
    {
        return fontList.size();
    }
}
