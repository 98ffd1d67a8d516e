/*
 * Shows the exception layout and offers the same way out as the no-connection screen: tapping the
 * continue text starts the main activity in a new, cleared task.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralavo.magentoplatinum.R;

public class MageNative_NoModule extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exception);

        TextView conti = findViewById(R.id.conti);

        conti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MageNative_NoModule.this, MageNative_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Back from the main activity cannot return here, since the cleared task no longer
                // holds this screen.
                startActivity(intent);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

            }
        });
    }
}
