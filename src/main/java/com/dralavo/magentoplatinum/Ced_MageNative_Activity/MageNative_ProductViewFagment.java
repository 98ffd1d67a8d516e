/*
 * Shows a swipeable pager of product pages inside the navigation activity's frame. The product ids
 * come either from an intent extra list with a starting index, or from the last segment of the
 * intent's data string when that segment contains the app name with spaces turned into
 * underscores. The ids become an array for the page adapter, and each time a page is selected its
 * fragment is given the latest cart count.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

public class MageNative_ProductViewFagment extends MageNative_NavigationActivity {
    /**
     * Starts empty and is filled either from the extra or with the single id taken from the link.
     */
    ArrayList<String> ids = new ArrayList<String>();
    /**
     * Index of the page shown first; 0 when the screen was opened from a link.
     */
    int current;
    MageNative_MyPageAdapter2 pageAdapter2;
    @NonNull
    String link=" ";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup view = findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_product_view_fagment, view, true);
        Intent in = getIntent();
        // The extra list takes priority; without it the intent is expected to carry a data string,
        // which is split on slashes.
        if (in.getStringArrayListExtra("IDS") != null) {
            ids = in.getStringArrayListExtra("IDS");
            current = in.getIntExtra("CURRENT",0);
        }
        else {
            String links[]=in.getDataString().split("/");
            if(getResources().getString(R.string.Enable_Log).equals("yes")) {
                Log.i("link", "" + links[links.length - 1]);
            }
            String lastSegment=links[links.length-1];
            // Example: with the app name "My Shop" the match text is "My_Shop", so a last segment
            // "123#My_Shop" yields the single id "123".
            if(lastSegment.contains(getResources().getString(R.string.app_name).replace(" ","_").trim())) {
                String parts[] = lastSegment.split("#");
                ids.add(parts[0]);
                current = 0;
            } else {
                // A link for another app sends the task to the background and finishes the
                // activity; the pager setup below still runs, with an empty id list.
                moveTaskToBack(true);
                finish();
            }
        }

        String[] id = ids.toArray(new String[ids.size()]);
        pageAdapter2 = new MageNative_MyPageAdapter2(getSupportFragmentManager(), id, this);
        final ViewPager pager = findViewById(R.id.MageNative_viewpager);
        pager.setAdapter(pageAdapter2);
        pager.setCurrentItem(current);
        // Keeps two pages on each side of the current one alive, so nearby product fragments are
        // not rebuilt on short swipes.
        pager.setOffscreenPageLimit(2);




        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                final MageNative_ProductFragmentBasic frag = ((MageNative_MyPageAdapter2) pager.getAdapter()).getFragment(position);
                // "no_count" means no cart count is known yet; otherwise the newly selected page
                // gets the latest count. A page restored after a rotation is not in the adapter's
                // map (null): the recreated action bar already shows the count.
                if(frag!=null && !MageNative_MainActivity.latestcartcount.equals("no_count"))
                {
                    frag.setcount(MageNative_MainActivity.latestcartcount);
                }
            }

            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    @Override
    protected void onResume() {

        // Rebuilds the options menu each time the screen comes back to the foreground.
        invalidateOptionsMenu();
        super.onResume();

    }
}
