package com.zalrimex.passenger.screenactivity.forceupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.IntentKeys;

/**
 * Shown when the app must be updated: Update opens the URL given under IntentKeys.FORCE_UPDATE_URL.
 * There is no way back (the back key is swallowed) and no presenter; BaseActivity skips its resume
 * steps here.
 */
public class ForceUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_force_update);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.force_update_button)
    public void onUpdateButtonClick() {
        String url = getIntent().getStringExtra(IntentKeys.FORCE_UPDATE_URL);
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
