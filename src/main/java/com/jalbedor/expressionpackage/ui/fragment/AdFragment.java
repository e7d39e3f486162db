/*
 * Renders one page of the four-page guide: the page number comes from the arguments and the image
 * from the static list set by newInstance. Page n shows the drawable whose ID sits at list index n
 * - 1, together with the text n/4.
 */
package com.jalbedor.expressionpackage.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.utils.SharedPUtils;

import java.util.List;

public class AdFragment extends Fragment {
    /**
     * Static and not stored in the arguments, so every instance reads the list from the latest
     * newInstance call; AdDialogFragment passes the same list for all four pages.
     */
    private static List mPath;
    private int page;

    public static AdFragment newInstance(int page, List mpath) {
        mPath = mpath;
        Bundle args = new Bundle();
        args.putInt("page", page);
        AdFragment fragment = new AdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, page stays 0, no branch in onViewCreated matches, and the layout's
        // defaults stay on screen.
        if (getArguments() != null) {
            page = getArguments().getInt("page");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String explain = SharedPUtils.getExplainImg(getActivity());
        List<String> imgLists = new Gson().fromJson(explain, new TypeToken<List<String>>() {
        }.getType());
        ImageView imageView = view.findViewById(R.id.fragment_ad_imageView);
        final TextView pageIndxTv = view.findViewById(R.id.page_index);

        // The raw list element is cast to Integer and used as a drawable resource ID; for page 3
        // that is mPath.get(2) with the text 3/4.
        if (page == 1) {
            imageView.setImageDrawable(getResources().getDrawable((Integer) mPath.get(0)));
            pageIndxTv.setText("1/4");
        }
        if (page == 2) {
            imageView.setImageDrawable(getResources().getDrawable((Integer) mPath.get(1)));
            pageIndxTv.setText("2/4");
        }
        if (page == 3) {
            imageView.setImageDrawable(getResources().getDrawable((Integer) mPath.get(2)));
            pageIndxTv.setText("3/4");

        }

        if (page == 4) {
            imageView.setImageDrawable(getResources().getDrawable((Integer) mPath.get(3)));
            pageIndxTv.setText("4/4");
        }
    }
}
