/*
 * Shows a text field, an OK button and a label. On a click it copies the typed text into the
 * label, asks the fragment manager that holds this fragment to pop its back stack, and starts
 * ThirdActivity.
 */
package com.fendarex.instasquare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BlankFragment extends Fragment
{
    Context context;
    private Button button;
    private EditText text;
    private TextView textView;
    private FrameLayout frame1;
    View view;
    public BlankFragment()
    {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_blank, container, false);
        button = (Button) view.findViewById(R.id.btnOk);
        text = (EditText) view.findViewById(R.id.textEdit);
        textView = (TextView) view.findViewById(R.id.text1);
        frame1 = (FrameLayout)view.findViewById(R.id.frame1);


        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The text is read at click time, so it holds whatever was typed up to that
                // moment.
                String textString = text.getText().toString();
                textView.setText(textString);

                // Pops the support fragment manager that holds this fragment.
                getFragmentManager().popBackStack();


                // popBackStack only schedules the pop, so this activity start is issued before the
                // pop is carried out.
                Intent intent = new Intent(v.getContext(),ThirdActivity.class);
                startActivity(intent);
            }
            });
        return view;
    }
}
