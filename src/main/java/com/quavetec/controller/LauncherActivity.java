package com.quavetec.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.quavetec.R;
import com.quavetec.gcm.RegistrationIntentService;
import com.quavetec.preferences.AppPreferences;

import io.fabric.sdk.android.Fabric;

public class LauncherActivity extends AppCompatActivity
{
	private static final String TAG = "ControllerActivity";
	private BroadcastReceiver mRegistrationBroadcastReceiver;

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	String token;
	AppPreferences appPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Crashlytics is started before the layout and preferences so that failures in the rest of
		// startup are reported.
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_launcher);
		appPreferences = new AppPreferences(getApplicationContext());
		mRegistrationBroadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				boolean sentToken = appPreferences.getIsGCMTokenSentToServer();
				Log.e("sentToken", "sentToken" + sentToken);
				if (sentToken)
				{
					String token = appPreferences.getGCMDeviceToken();
					Log.e("Token ", "Inside Fragment Container " + token);
					Log.e("GCM Message ", "Token retrieved and sent to server! You can now use gcmsender to\n        send downstream messages to this app.");

				}
				else
				{
					Log.e("GCM Message ", "An error occurred while either fetching the InstanceID token,\n        sending the fetched token to the server or subscribing to the PubSub topic. Please try\n        running the sample again.");
				}
			}
		};

		// checkPlayServices runs first and may show a dialog or finish the activity. Registration
		// starts only when Play Services is usable and no device token is stored yet.
		if (checkPlayServices() && TextUtils.isEmpty(appPreferences.getGCMDeviceToken()))
		{
			Intent intent = new Intent(this, RegistrationIntentService.class);
			intent.putExtra("tag", "controller activity");
			startService(intent);
		}

		token = appPreferences.getAuthToken();
		Log.e("token", "token present " + !TextUtils.isEmpty(token));
		// After a one-second splash, an empty auth token routes to login and any other value
		// routes to the dashboard. Finishing keeps this screen off the back stack.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (token.equals(""))
				{
					openLogin();
				}
				else
				{
					openDashboard();
				}
				finish();
			}
		}, 1000);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter(RegistrationIntentService.REGISTRATION_COMPLETE));
	}

	@Override
	protected void onPause()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}

	public void openDashboard()
	{
		Intent i = new Intent(getApplicationContext(), HomeActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void openLogin()
	{
		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Any result other than SUCCESS returns false. Resolvable errors show the Play Services dialog
	 * under request code 9000, and other errors end the activity.
	 */
	private boolean checkPlayServices()
	{
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS)
		{
			if (apiAvailability.isUserResolvableError(resultCode))
			{
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
						.show();
			}
			else
			{
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

}
