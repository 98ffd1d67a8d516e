/*
 * Error screen for a refused request. Its Continue text restarts at MageNative_MainActivity and
 * clears the task.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralavo.magentoplatinum.R;

public class MageNative_UnAuthourizedRequestError extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);  
	   setContentView(R.layout.exception);
	   TextView conti=(TextView)findViewById(R.id.conti);

	   conti.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	        Intent intent = new Intent(MageNative_UnAuthourizedRequestError.this,MageNative_MainActivity.class);
            // With CLEAR_TASK, every earlier screen is dropped, so Back cannot return to the
            // screen that was refused.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
		    overridePendingTransition(R.anim.magenative_slide_in,R.anim.magenative_slide_out);
	      }
	   });  
	}
}
