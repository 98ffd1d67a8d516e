/*
 * Builds the toolbar, drawer toggle and drawer menu that subclasses fill after calling
 * super.onCreate. The drawer lists the main categories and subcategories from
 * MageNative_MainActivity's static maincats and subcats, then My Account, then Logout when logged
 * in. A parallel rows list holds the map behind each entry, so a tap routes by which key that map
 * carries. The options menu shows the cart with its count badge and the search action.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_CartListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MyAccount;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Search;
import com.dralavo.magentoplatinum.Ced_MageNative_Fragments.MageNative_home_Fragment;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Adapter.MageNative_NavDrawerListAdapter;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Model.MageNative_NavDrawerItem;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shell every screen inflates its page into (MageNative_frame_container): a toolbar with the
 * cart (badge = MageNative_MainActivity.latestcartcount, hidden while "no_count") and search, and a
 * drawer listing the categories kept at start-up, the account entry and, when logged in, logout.
 */
public class MageNative_NavigationActivity extends AppCompatActivity {
    protected View tawk_support;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magenative_navigation_drawer);
        setSupportActionBar((Toolbar) findViewById(R.id.MageNative_toolbar));
        drawerLayout = (DrawerLayout) findViewById(R.id.MageNative_drawer_layout);
        // Both description strings are app_name; they serve only as the toggle's accessibility
        // text.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        drawerToggle.syncState();
        tawk_support = findViewById(R.id.tawk_support);

        // Each main category, then its subcategories; rows holds the map of each row.
        ArrayList<MageNative_NavDrawerItem> navDrawerItems = new ArrayList<>();
        // rows and navDrawerItems are filled in step, so drawer position i maps to rows.get(i).
        // For example, with main A (subs a1, a2), main B (no subs) and a logged-in user: 0 A, 1
        // a1, 2 a2, 3 B, 4 My Account, 5 Logout.
        final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        if (MageNative_MainActivity.maincats != null) {
            for (HashMap<String, String> maincat : MageNative_MainActivity.maincats) {
                navDrawerItems.add(new MageNative_NavDrawerItem(maincat.get("main_category_name"), -1));
                rows.add(maincat);
                // Subcategories are looked up by the main category's name, not its id; a name with
                // no entry simply adds no sub rows.
                ArrayList<HashMap<String, String>> subs = MageNative_MainActivity.subcats.get(maincat.get("main_category_name"));
                if (subs != null) {
                    for (HashMap<String, String> sub : subs) {
                        // The four leading spaces indent each subcategory under its main category
                        // in the drawer.
                        navDrawerItems.add(new MageNative_NavDrawerItem("    " + sub.get("sub_category_name"), -1));
                        rows.add(sub);
                    }
                }
            }
        }
        navDrawerItems.add(new MageNative_NavDrawerItem(getResources().getString(R.string.MyAccount), -1));
        // An empty map carries neither category key, so onItemClick falls through to My Account.
        rows.add(new HashMap<String, String>());
        final SessionManagement_login session = new SessionManagement_login(this);
        if (session.isLoggedIn()) {
            navDrawerItems.add(new MageNative_NavDrawerItem(getResources().getString(R.string.Logout), -1));
            // null marks Logout. Whether it appears depends on the session state read when this
            // screen is created.
            rows.add(null);
        }

        ListView drawerList = (ListView) findViewById(R.id.MageNative_list_slidermenu);
        drawerList.setAdapter(new MageNative_NavDrawerListAdapter(getApplicationContext(), navDrawerItems));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes rows directly, because the drawer list has no header.
                HashMap<String, String> row = rows.get(position);
                drawerLayout.closeDrawers();
                // The null check must come first, since the later branches call containsKey on the
                // row.
                if (row == null) {
                    session.logoutUser();
                } else if (row.containsKey("main_category_id")) {
                    // The category's own home page replaces the screen's page in the frame.
                    MageNative_home_Fragment fragment = new MageNative_home_Fragment();
                    Bundle args = new Bundle();
                    args.putString("cat_id", row.get("main_category_id"));
                    args.putString("cat_layout", row.get("cat_layout"));
                    fragment.setArguments(args);
                    ((ViewGroup) findViewById(R.id.MageNative_frame_container)).removeAllViews();
                    getSupportFragmentManager().beginTransaction().replace(R.id.MageNative_frame_container, fragment).commit();
                } else if (row.containsKey("sub_category_id")) {
                    Intent intent = new Intent(MageNative_NavigationActivity.this, MageNative_ProductListing.class);
                    intent.putExtra("ID", row.get("sub_category_id"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                } else {
                    startActivity(new Intent(MageNative_NavigationActivity.this, MageNative_MyAccount.class));
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.magenative_main, menu);
        final MenuItem cart = menu.findItem(R.id.MageNative_action_cart);
        TextView count = (TextView) cart.getActionView().findViewById(R.id.MageNative_cart_count);
        // latestcartcount is read only when the menu is created. "no_count" hides the badge, and
        // any other value is shown as given.
        if (MageNative_MainActivity.latestcartcount.equals("no_count")) {
            count.setVisibility(View.GONE);
        } else {
            count.setText(MageNative_MainActivity.latestcartcount);
        }
        // A custom action view takes its own clicks and does not trigger menu selection, so the
        // click is passed on to onOptionsItemSelected with the cart item.
        cart.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(cart);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance at the home button and uses it to open or close the
        // drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.MageNative_action_cart) {
            startActivity(new Intent(this, MageNative_CartListing.class));
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            return true;
        }
        if (item.getItemId() == R.id.MageNative_action_search) {
            startActivity(new Intent(this, MageNative_Search.class));
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
