// Stand-in for the Baidu Mobads SDK's own full-screen player page: the SDK is a closed ad service these machines
// cannot have. A reward video shown from a plain Context opens this page and plays in it.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.function.Consumer;

public class RewardActivity extends Activity {
    private static Consumer<Activity> pending;

    static void open(Context context, Consumer<Activity> content) {
        pending = content;
        context.startActivity(new Intent(context, RewardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pending != null) {
            pending.accept(this);
            pending = null;
        }
    }
}
