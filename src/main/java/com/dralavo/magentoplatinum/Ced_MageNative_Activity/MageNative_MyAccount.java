/*
 * Builds the account menu screen on top of MageNative_NavigationActivity and routes taps to other
 * screens. onCreate inflates the account layout into the parent's frame container, then walks the
 * drawer title and icon arrays side by side. It keeps each title that matches one of a fixed set
 * of string resources. Wishlist, company and stores entries appear only when
 * MageNative_FunctionalityList reports their add-on as enabled. The kept entries feed a
 * MageNative_NavDrawerListAdapter. A tap reads the tapped row's title text, and displayView
 * compares that text against the same string resources to choose which activity to start.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNative_Customer.MageNative_Addressbook;
import com.dralavo.magentoplatinum.Ced_MageNative_Customer.MageNative_User_Profile;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_MarketPlaceSection.MageNative_MarketPlaceSeller;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_CmsPages;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Adapter.MageNative_NavDrawerListAdapter;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Model.MageNative_NavDrawerItem;
import com.dralavo.magentoplatinum.Ced_MageNative_Orders.MageNative_ShowOrder;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

public class MageNative_MyAccount extends MageNative_NavigationActivity {
    /**
     * Created in onCreate from the application context and queried once per title for the three
     * add-on flags.
     */
    MageNative_FunctionalityList functionalityList;
    /**
     * Gets one key string per drawer entry added, in the same order as navDrawerItems.
     */
    @NonNull
    ArrayList list=new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only found if super.onCreate set a content view containing this container; attachToRoot
        // true places the account layout inside it.
        ViewGroup frameLayout = findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.activity_mage_native_my_account, frameLayout, true);

        // Titles and icons are parallel arrays: the icon at index i belongs to the title at index
        // i.
        String[] mNavigationDrawerItemTitles = getResources().getStringArray(R.array.nav_drawer_items);
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        ListView NavDrawerListView = (ListView) findViewById(R.id.MageNative_list_slidermenu);
        // A transparent divider with zero height removes the visible lines between rows.
        NavDrawerListView.setDivider(new ColorDrawable(MageNative_MyAccount.this.getResources().getColor(R.color.transparent)));
        NavDrawerListView.setDividerHeight(0);

        ArrayList<MageNative_NavDrawerItem> navDrawerItems = new ArrayList<>();

        functionalityList = new MageNative_FunctionalityList(getApplicationContext());

        // Entries keep the order of the titles array, not the order of the checks. For example, if
        // index 2 equals the Profile string, one entry is added with the icon at index 2 and the
        // key "Profile". A title matching none of the strings is dropped.
        for (int i = 0; i < mNavigationDrawerItemTitles.length; i++) {
            // With no braces, the inner check runs only when the add-on flag is true, so a
            // disabled add-on hides that title.
            if(functionalityList.getWishlistAddon())
                if (mNavigationDrawerItemTitles[i].equals(getResources().getString(R.string.MyWishList))) {
                    // getResourceId returns -1 when index i has no resource.
                    navDrawerItems.add(new MageNative_NavDrawerItem(mNavigationDrawerItemTitles[i], navMenuIcons.getResourceId(i, -1)));
                    list.add("MyWishlist");
                }
            if(functionalityList.getCmsAddon())
                if (mNavigationDrawerItemTitles[i].equals(getResources().getString(R.string.Company))) {
                    navDrawerItems.add(new MageNative_NavDrawerItem(mNavigationDrawerItemTitles[i], navMenuIcons.getResourceId(i, -1)));
                    list.add("company");
                }
            if(functionalityList.getStoreAddon())
                if (mNavigationDrawerItemTitles[i].equals(getResources().getString(R.string.MyStores))) {
                    navDrawerItems.add(new MageNative_NavDrawerItem(mNavigationDrawerItemTitles[i], navMenuIcons.getResourceId(i, -1)));
                    list.add("MyStores");
                }
            // The titles from here on are added whenever they appear in the array, with no add-on
            // flag checked.
            if (mNavigationDrawerItemTitles[i].equals(getResources().getString(R.string.Home))) {
                navDrawerItems.add(new MageNative_NavDrawerItem(mNavigationDrawerItemTitles[i], navMenuIcons.getResourceId(i, -1)));
                list.add("Home");
            }
            if (mNavigationDrawerItemTitles[i].equals(getResources().getString(R.string.Category))) {
                navDrawerItems.add(new MageNative_NavDrawerItem(mNavigationDrawerItemTitles[i], navMenuIcons.getResourceId(i, -1)));
                list.add("Category");
            }
            if (mNavigationDrawerItemTitles[i].equals(getResources().getString(R.string.Profile))) {
                navDrawerItems.add(new MageNative_NavDrawerItem(mNavigationDrawerItemTitles[i], navMenuIcons.getResourceId(i, -1)));
                list.add("Profile");
            }
            if (mNavigationDrawerItemTitles[i].equals(getResources().getString(R.string.AddressBook))) {
                navDrawerItems.add(new MageNative_NavDrawerItem(mNavigationDrawerItemTitles[i], navMenuIcons.getResourceId(i, -1)));
                list.add("AddressBook");
            }
            if (mNavigationDrawerItemTitles[i].equals(getResources().getString(R.string.MyOrders))) {
                navDrawerItems.add(new MageNative_NavDrawerItem(mNavigationDrawerItemTitles[i], navMenuIcons.getResourceId(i, -1)));
                list.add("MyOrders");
            }
            if (mNavigationDrawerItemTitles[i].equals(getResources().getString(R.string.MyDownloads))) {
                navDrawerItems.add(new MageNative_NavDrawerItem(mNavigationDrawerItemTitles[i], navMenuIcons.getResourceId(i, -1)));
                list.add("MyDownloads");
            }
            if (mNavigationDrawerItemTitles[i].equals(getResources().getString(R.string.ContactUs))) {
                navDrawerItems.add(new MageNative_NavDrawerItem(mNavigationDrawerItemTitles[i], navMenuIcons.getResourceId(i, -1)));
                list.add("ContactUs");
            }
            if (mNavigationDrawerItemTitles[i].equals(getResources().getString(R.string.marketplace))) {
                navDrawerItems.add(new MageNative_NavDrawerItem(mNavigationDrawerItemTitles[i], navMenuIcons.getResourceId(i, -1)));
                list.add("Marketplace");
            }

        }
        // Releases the TypedArray once every icon id has been read; it must stay after the loop
        // because the loop still reads from it.
        navMenuIcons.recycle();

        // The adapter gets the application context, not this Activity.
        MageNative_NavDrawerListAdapter adapter = new MageNative_NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        NavDrawerListView.setAdapter(adapter);

        NavDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                // Routing uses the displayed text, not the row position, so it stays correct even
                // though filtering shifts positions. Each row layout must contain a
                // MageNative_title TextView.
                TextView title = (TextView) view.findViewById(R.id.MageNative_title);
                displayView(title.getText().toString());
            }
        });
    }

    /**
     * Compares the title against each string resource in turn; the first match starts its
     * activity, and a title matching none does nothing.
     */
    private void displayView(@NonNull String title_) {

        if (title_.equals(getResources().getString(R.string.Home))) {
            Intent home = new Intent(MageNative_MyAccount.this, MageNative_Homepage.class);
            // CLEAR_TASK works together with NEW_TASK to clear the existing task, so Home starts
            // as the only activity in its task.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(home);
            // Called right after startActivity so the slide animation replaces the default
            // transition.
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        } else if (title_.equals(getResources().getString(R.string.Category))) {
            Intent category = new Intent(MageNative_MyAccount.this, MageNative_CategoryListing.class);
            // setFlags replaces all flags with SINGLE_TOP, so an instance already on top of the
            // stack is reused instead of stacked.
            category.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(category);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
        else if (title_.equals(getResources().getString(R.string.Profile))) {
            Intent profile = new Intent(MageNative_MyAccount.this, MageNative_User_Profile.class);
            profile.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(profile);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
        else if (title_.equals(getResources().getString(R.string.AddressBook))) {
            Intent AddressBook = new Intent(MageNative_MyAccount.this, MageNative_Addressbook.class);
            AddressBook.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(AddressBook);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
        else if (title_.equals(getResources().getString(R.string.MyOrders))) {
            Intent myOrders = new Intent(MageNative_MyAccount.this, MageNative_ShowOrder.class);
            myOrders.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(myOrders);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
        else if (title_.equals(getResources().getString(R.string.MyWishList))) {
            // Reachable only when the wishlist entry was added, which requires the wishlist add-on
            // flag.
            Intent wishList = new Intent(MageNative_MyAccount.this, MageNative_WishListing.class);
            wishList.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(wishList);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
        else if (title_.equals(getResources().getString(R.string.MyStores))) {
            // Reachable only when the stores add-on flag put this entry in the list.
            Intent myStore = new Intent(MageNative_MyAccount.this, MageNative_StoreView.class);
            myStore.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(myStore);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
        else if (title_.equals(getResources().getString(R.string.MyDownloads))) {
            Intent myDownloads = new Intent(MageNative_MyAccount.this, MageNative_MyDownloadableProducts.class);
            myDownloads.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(myDownloads);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
        else if (title_.equals(getResources().getString(R.string.Company))) {
                // Reachable only when the CMS add-on flag put the company entry in the list.
                Intent cmsPages = new Intent(MageNative_MyAccount.this, MageNative_CmsPages.class);
                cmsPages.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(cmsPages);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
        else if (title_.equals(getResources().getString(R.string.ContactUs))) {

            // The contact entry opens MageNative_MapsActivity.
            Intent contactUs = new Intent(MageNative_MyAccount.this, MageNative_MapsActivity.class);
            contactUs.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(contactUs);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
        else if (title_.equals(getResources().getString(R.string.marketplace))) {

            // This branch starts its activity without calling overridePendingTransition, so the
            // default transition applies.
            Intent marketPlace = new Intent(MageNative_MyAccount.this, MageNative_MarketPlaceSeller.class);
            marketPlace.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(marketPlace);

        }

    }
}
