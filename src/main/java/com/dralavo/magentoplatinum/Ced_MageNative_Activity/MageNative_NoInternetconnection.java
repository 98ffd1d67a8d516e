/*
 * Shows the no-connection screen; tapping the continue text starts the main activity as the root
 * of a new, cleared task with the slide animation.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralavo.magentoplatinum.R;

public class MageNative_NoInternetconnection extends Activity {




    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magenative_nointernetconnection);



        TextView conti=(TextView)findViewById(R.id.conti);

        conti.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                Intent intent = new Intent(MageNative_NoInternetconnection.this,
                        MageNative_MainActivity.class);
                // CLEAR_TASK only takes effect together with NEW_TASK, and the pair drops the
                // existing back stack so the main activity becomes the only screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Called right after startActivity so the slide animation replaces the default
                // transition.
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

            }
        });
    }

}
