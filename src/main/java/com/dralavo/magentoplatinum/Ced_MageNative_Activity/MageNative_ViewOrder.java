/*
 * Order confirmation screen. It shows the order id from the intent and resets the shared cart
 * count. Both the button and Back replace the whole task with the homepage. Each resume checks
 * connectivity and sends the user to the no-internet screen when offline.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ConnectionDetector;
import com.dralavo.magentoplatinum.R;
import com.google.android.gms.analytics.Tracker;

public class MageNative_ViewOrder extends MageNative_NavigationActivity {

 private Tracker mTracker;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewGroup frameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
    getLayoutInflater().inflate(R.layout.magenative_activity_view_order, frameLayout, true);

    MageNative_FontSetting mageNative_FontSetting = new MageNative_FontSetting();
		// "ORDERID" is preferred and "order_id" is the fallback; if neither exists the id is null
		// and the field shows nothing.
		String order_id = getIntent().getStringExtra(getIntent().hasExtra("ORDERID") ? "ORDERID" : "order_id");

		TextView orderid = (TextView) findViewById(R.id.MageNative_order_id);
		mageNative_FontSetting.setFontforTextviews(orderid, "Roboto-Regular.ttf",MageNative_ViewOrder.this);
		orderid.setText(order_id);

	
    final Button Continuewithdefault = (Button) findViewById(R.id.MageNative_Continuewithdefault);
    mageNative_FontSetting.setfontforButtons(Continuewithdefault, "Roboto-Medium.ttf",MageNative_ViewOrder.this);
    // The pressed and normal backgrounds come from the StateListDrawable built in getDraw.
    Continuewithdefault.setBackgroundDrawable(getDraw());
    Continuewithdefault.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MageNative_ViewOrder.this,MageNative_Homepage.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	});

    // The static cart counter is set to "0" each time this screen is created.
    MageNative_MainActivity.latestcartcount="0";

  }

  @Override
  public void onBackPressed() {
  	// Back does not pop this screen; it clears the task and starts the homepage, so the checkout
  	// screens cannot be reached again.
  	Intent intent = new Intent(MageNative_ViewOrder.this,MageNative_Homepage.class);
  	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
  	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(intent);
    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
  }

  	@Override
  	protected void onResume() {

      MageNative_ConnectionDetector cd = new MageNative_ConnectionDetector(getApplicationContext());
      // super.onResume runs in both branches, as Activity requires of every onResume; only the
      // online branch rebuilds the menu.
      if (cd.isConnectingToInternet()) {
        invalidateOptionsMenu();
        super.onResume();
      } else {
        Intent intent = new Intent(getApplicationContext(),MageNative_NoInternetconnection.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.magenative_slide_in,R.anim.magenative_slide_out);
        super.onResume();
      }
  }

	@NonNull
	public Drawable getDraw() {
		// A StateListDrawable uses the first state that matches, so the pressed state must come
		// before the empty default, which matches every state.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(R.drawable.butoonbackdrawable2));
		states.addState(new int[] {}, getResources().getDrawable(R.drawable.buttonbackdrawable));
		return states;
	}
}
