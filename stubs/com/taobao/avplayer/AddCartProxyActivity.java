// Stand-in for the interactive video SDK's add-to-cart screen (the shop's cart service is not
// here): it takes the item, tells the player the add-to-cart step is over through the local
// broadcast the player waits for, and closes.
package com.taobao.avplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AddCartProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent done = new Intent("com.taobao.avplayer.DWEventAdapter.addCart");
        done.putExtra("itemId", getIntent().getStringExtra("itemId"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(done);
        finish();
    }
}
