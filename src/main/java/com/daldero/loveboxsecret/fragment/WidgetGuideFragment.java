/*
 * Shows one step of a widget guide: an image, a text, and a step label built from a resource
 * string and the step number. newInstance packs the three values as arguments, onCreate copies
 * them into fields, and onCreateView binds them to the inflated layout.
 */
package com.daldero.loveboxsecret.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldero.loveboxsecret.R;

public class WidgetGuideFragment extends Fragment {

    private String text;
    private int imageResId;
    private int stepNumber;

    public WidgetGuideFragment() {

    }

    /**
     * param1 is the guide text, param2 is a drawable resource id and param3 is the step number.
     */
    public static WidgetGuideFragment newInstance(String param1, int param2, int param3) {
        WidgetGuideFragment fragment = new WidgetGuideFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("param2", param2);
        args.putInt("param3", param3);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
             // Without arguments these fields keep their defaults: text stays null and both
             // numbers stay 0.
             text = getArguments().getString("param1");
             imageResId = getArguments().getInt("param2");
             stepNumber = getArguments().getInt("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget_guide, container, false);

        ImageView imgGuide = view.findViewById(R.id.imgGuide);
        TextView tvGuide = view.findViewById(R.id.tvGuide);
        TextView tvStepNumber = view.findViewById(R.id.tvStep);

        imgGuide.setImageResource(imageResId);

        tvGuide.setText(text);

        // The label is the step string resource followed by a space and the number. With
        // stepNumber 3 it ends in " 3".
        tvStepNumber.setText(getResources().getString(R.string.step) + " " + String.valueOf(stepNumber));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
