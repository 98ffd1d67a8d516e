/*
 * Shows a product's images full-size, taking the URL array from the "IMAGEURL" extra and the
 * starting index from "POS", which defaults to 0. The gallery uses
 * `MageNative_ProductImageAdapter2`, and each selection loads `url[position]` through Glide into
 * one `MageNative_ScaleImageView`. The target size depends on `MageNative_Homepage.density`.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.R;

public class MageNative_ShowImage extends MageNative_NavigationActivity
{
	int pos;
	MageNative_ProductImageAdapter2 productImageAdapter;
	String[] url;
	Gallery productgallery;
	int width;
	int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
		getLayoutInflater().inflate(R.layout.magenative_show_image, contentFrameLayout, true);

		Intent intent = getIntent();
		url = intent.getStringArrayExtra("IMAGEURL");
		pos = intent.getIntExtra("POS",0);
		productgallery = (Gallery) findViewById(R.id.MageNative_productgallery);
		productImageAdapter = new MageNative_ProductImageAdapter2(
				MageNative_ShowImage.this, url);
		productgallery.setAdapter(productImageAdapter);
		// Selecting the start index also fires the selection listener once the listener is set,
		// which loads the first large image.
		productgallery.setSelection(pos);
		// The size is picked by density: for example, 320 gives 700×1000 and 480 gives 850×1000.
		if(MageNative_Homepage.density <= 360)
		{
			width = 700;
			height = 1000;
		}

		if(MageNative_Homepage.density > 360)
		{
			width = 850;
			height = 1000;
		}
		
		productgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Looks up the single large image view in the activity layout, not the selected
				// gallery item's view.
				MageNative_ScaleImageView imageview = (MageNative_ScaleImageView) findViewById(R.id.MageNative_image);
				Glide.with(MageNative_ShowImage.this)
						.load(url[position])
						.asBitmap()
						.override(width,height)
						.into(imageview);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
   
			}

		});
	}

	@Override
	protected void onResume() {
		// Rebuilds the options menu each time the screen returns to the foreground.
		invalidateOptionsMenu();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Rebuilds the menu before leaving through back.
		invalidateOptionsMenu();
		super.onBackPressed();
	}

}
