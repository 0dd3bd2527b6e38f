/*
 * Shows one page of a theme guide: a drawable given by resource id, with a VIP badge that appears
 * when the flag argument is 1. The arguments are packed by newInstance and read in onCreate, so
 * onCreateView depends on them having been set first.
 */
package com.daldero.loveboxsecret.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.daldero.loveboxsecret.R;

public class ThemeGuideFragment extends Fragment {

    private int imageResId;
    private int vipFlag;

    public ThemeGuideFragment() {
    
    }

    /**
     * param2 is a drawable resource id and param3 is the VIP flag. Both default to 0 when no
     * arguments are present.
     */
    public static ThemeGuideFragment newInstance(String param1, int param2, int param3) {
        ThemeGuideFragment fragment = new ThemeGuideFragment();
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
            getArguments().getString("param1");
            imageResId = getArguments().getInt("param2");
            vipFlag = getArguments().getInt("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme2, container, false);

        ImageView imgGuide = view.findViewById(R.id.imgGuide);

        ImageView imgVip = view.findViewById(R.id.vipImg);

        // Only the exact value 1 shows the badge. A flag of 2 hides it, just as 0 does.
        imgVip.setVisibility(vipFlag == 1 ? View.VISIBLE : View.GONE);

        Context context = getContext();

        // The image is loaded through Glide with the application context when the fragment has a
        // context. Otherwise the view's own setImageResource is used.
        if(context != null)
        {
            Glide.with(context.getApplicationContext()).
                    load(imageResId).
                    into(imgGuide);
        }
        else
            imgGuide.setImageResource(imageResId);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
