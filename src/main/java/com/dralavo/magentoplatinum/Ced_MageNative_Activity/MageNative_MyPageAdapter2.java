/*
 * Supplies product fragments to a pager and records each created fragment by position in a static
 * map, so other code can reach a live page through getFragment.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;

/**
 * Creates one product fragment per string in ids. Position i receives ids[i] under the argument
 * key "IDS".
 */
class MageNative_MyPageAdapter2 extends FragmentPagerAdapter {
        private String[] ids;

        Context c;
        /**
         * Static, so it is shared by all adapters; each constructor replaces it, dropping
         * references held from an earlier adapter.
         */
        static HashMap<Integer, MageNative_ProductFragmentBasic> mPageReferenceMap;

        public MageNative_MyPageAdapter2(FragmentManager fm, String[] ids, Context context) {
            super(fm);
            this.ids = ids;
            this.c = context;
            mPageReferenceMap = new HashMap<>();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            MageNative_ProductFragmentBasic fragment = new MageNative_ProductFragmentBasic();
            // Lets each product page add its own items to the options menu.
            fragment.setHasOptionsMenu(true);
            Bundle bundle = new Bundle();
            bundle.putString("IDS",ids[position]);
            fragment.setArguments(bundle);
            // A position created again overwrites its entry; getFragment returns null for a
            // position whose fragment has not been created yet.
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return ids.length;
        }


        public MageNative_ProductFragmentBasic getFragment(int key) {
            return mPageReferenceMap.get(key);
        }
    }
