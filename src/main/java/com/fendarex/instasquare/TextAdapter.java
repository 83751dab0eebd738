package com.fendarex.instasquare;

import java.util.List;

/**
 * RecyclerView adapter that shows each text option as its icon over its title, as EffectAdapter
 * shows the effects.
 */
class TextAdapter extends EffectAdapter
{
    /**
     * The rows look the same as EffectAdapter's; only the list's element type differs.
     */
    public TextAdapter(List<Text> textList)
    {
        super(textList);
    }
}
