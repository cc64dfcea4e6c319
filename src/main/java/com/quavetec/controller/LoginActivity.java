package com.quavetec.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quavetec.R;
import com.quavetec.bean.login.LoginResponse;
import com.quavetec.bean.processAndSystem.response.Alarms;
import com.quavetec.bean.processAndSystem.response.Conditions;
import com.quavetec.gcm.RegistrationIntentService;
import com.quavetec.preferences.AppPreferences;
import com.quavetec.service.webservicehandlers.LoginApi;
import com.quavetec.service.webservicehandlers.NotificationApi;
import com.quavetec.utils.InternetConnection;
import com.quavetec.utils.Logger;
import com.quavetec.utils.Validate;
import com.quavetec.utils.alarms.AlarmsGenerator;
import com.quavetec.utils.jsoncreate.NotificationJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class LoginActivity extends AppCompatActivity
{

	private EditText mEmailView, mPasswordView;
	private List<Alarms> alarmsList;

	private AppPreferences appPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initializeViews();
	}

	private void initializeViews()
	{
		mEmailView = findViewById(R.id.email);
		mPasswordView = findViewById(R.id.password);
		appPreferences = new AppPreferences(this);
	}

	/**
	 * Stores the session, user and tracking settings from a login reply whose error field is
	 * "false", evaluates the "user" alarm conditions, then opens the home screen.
	 */
	public void saveLoginResponse(Response<LoginResponse> response)
	{
		LoginResponse loginPojo = response.body();
		if (loginPojo.getError().equals("false"))
		{
			appPreferences.setAuthToken(loginPojo.getResponse().getAuthToken());
			appPreferences.setEmail(loginPojo.getResponse().getUser().getEmail());
			appPreferences.setUsername(loginPojo.getResponse().getUser().getFullName());
			appPreferences.setUserId(loginPojo.getResponse().getUser().get_id());
			String isEnabled = loginPojo.getResponse().getUser().getEnabled();
			// Boolean.valueOf yields true only for "true" in any case, and null or any other text
			// gives false.
			appPreferences.setEnabled(Boolean.valueOf(isEnabled));
			Log.e("Running status login", "" + isEnabled);
			appPreferences.setIsFirstTime(true);
			String pollingInterval = loginPojo.getResponse().getTrackingSettings().getPollInterval();
			String isProcess = loginPojo.getResponse().getTrackingSettings().getIsProcess();
			String isSnapshot = loginPojo.getResponse().getTrackingSettings().getIsSnapShot();
			String isSystemState = loginPojo.getResponse().getTrackingSettings().getIsSystemState();
			appPreferences.setPollingInterval(pollingInterval);
			appPreferences.setIsProcess(isProcess);
			appPreferences.setIsSnapshot(isSnapshot);
			appPreferences.setIsSystem(isSystemState);

			Alarms[] alarmsArray = loginPojo.getResponse().getAlarms();
			// Arrays.asList gives a fixed-size list backed by the reply's array, replacing any
			// earlier list.
			alarmsList = Arrays.asList(alarmsArray);
			appPreferences.setAlarmsList(alarmsList);

			for (int i = 0;i<alarmsList.size();i++)
			{
				String alarmId = alarmsList.get(i).get_id();
				String message = alarmsList.get(i).getPopUp().getMessage();
				Conditions conditionArray[] =  alarmsList.get(i).getConditions();

				for (Conditions condition: conditionArray)
				{
					// Only conditions on the "user" field are evaluated here, and the field name
					// is compared without case.
					if (condition.getField().equalsIgnoreCase("user"))
					{
						applyConditions(condition.getOperator(), condition.getValue(), alarmId, message, condition.get_id()
										,Boolean.valueOf(condition.getCaseSensitive()));
					}
				}
			}

			// Sends whichever device token is stored at this moment.
			sendRegistrationTokenToServer(appPreferences.getGCMDeviceToken());
			appPreferences.setLogoutStatus(false);
			Intent i = new Intent(getApplicationContext(), HomeActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			finish();
		}
	}

	/**
	 * The condition value is the string searched, and the stored username is the part looked for.
	 * Value "jdoe_admin" with username "jdoe" matches both "Starts with" and "Contains". Case
	 * sensitivity applies only to "Equal to", and unknown operators never match.
	 */
	private void applyConditions(String operator, String value, String alarmId, String message, String conditionId,
	                             boolean isCaseSensitive)
	{
		ArrayList<String> conditionsId = new ArrayList<>();
		boolean isMatched = false;
		switch (operator)
		{
			case "Equal to" :
				if (isCaseSensitive)
				{
					if(value.equals(appPreferences.getUsername()))
					{
						isMatched = true;
					}
				}
				else
				{
					if(value.equalsIgnoreCase(appPreferences.getUsername()))
					{
						isMatched = true;
					}
				}
				break;

			case "Contains" :
				if(value.contains(appPreferences.getUsername()))
				{
					isMatched = true;
				}
				break;

			case "Starts with" :
				if(value.startsWith(appPreferences.getUsername()))
				{
					isMatched = true;
				}
				break;
			case "Ends with" :
				if(value.endsWith(appPreferences.getUsername()))
				{
					isMatched = true;
				}
				break;
			case "Not equal to" :
				if(!value.equals(appPreferences.getUsername()))
				{
					isMatched = true;
				}
				break;
		}
		// Each match raises its own notification and reports the alarm with a one-element
		// condition list.
		if (isMatched)
		{
			AlarmsGenerator alarmsGenerator = new AlarmsGenerator(this);
			alarmsGenerator.createNotification(message);
			conditionsId.add(conditionId);
			alarmsGenerator.callForUnauthorizedEvent(alarmId, conditionsId);
		}
	}

	private void sendRegistrationTokenToServer(String token)
	{
		JsonObject jsonObject = NotificationJson.getFormattedNotificationJson(token);
		NotificationApi notificationApi = new NotificationApi(this);
		notificationApi.sendDeviceTokenToServer(jsonObject);
	}


	/**
	 * method to hide keyboard
	 *
	 */
	private void hideSoftKeyboard()
	{
		if (LoginActivity.this.getCurrentFocus() != null)
		{
			InputMethodManager inputManager = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Checks run in order: email present, email format, password present, then password length.
	 * The first failure sets an error on that field and stops.
	 */
	public void onClickLogin(View view)
	{
		Log.e("LoginActivity", "onClick "+appPreferences.getGCMDeviceToken());
		hideSoftKeyboard();
		if (!mEmailView.getText().toString().equals(""))
		{
			if (!Validate.isValidEmail(mEmailView.getText().toString()))
			{
				mEmailView.setError(getResources().getString(R.string.email_not_valid));
				mEmailView.requestFocus();
			}
			else if (!mPasswordView.getText().toString().equals(""))
			{
				if (!isPasswordValid(mPasswordView.getText().toString()))
				{
					mPasswordView.setError(getResources().getString(R.string.password_not_valid));
					mPasswordView.requestFocus();
				}
				else
				{
					// Without a stored device token a connection is required. Registration is then
					// started, and the login call below goes ahead without waiting for it.
					if (TextUtils.isEmpty(appPreferences.getGCMDeviceToken()))
					{
						Log.e("LoginActivity", "check for device token 1  "+appPreferences.getGCMDeviceToken());

						if (!InternetConnection.isInternetConnected(this))
						{
							Toast.makeText(this, getResources().getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
							return;
						}
						Intent loginServiceIntent = new Intent(LoginActivity.this, RegistrationIntentService.class);
						Log.e("LoginActivity", "start service "+appPreferences.getGCMDeviceToken());
						startService(loginServiceIntent);
					}

					// With a stored token but no connection, nothing further happens.
					if (InternetConnection.isInternetConnected(this))
					{
						Log.e("LoginActivity", "before login api call "+appPreferences.getGCMDeviceToken());
						LoginApi loginApi = new LoginApi(this, this);
						loginApi.loginCall(mEmailView.getText().toString(), mPasswordView.getText().toString());
					}


				}
			}
			else
			{
				mPasswordView.setError(getResources().getString(R.string.enter_password));
				mPasswordView.requestFocus();
			}
		}
		else
		{
			mEmailView.setError(getResources().getString(R.string.enter_email));
			mEmailView.requestFocus();
		}
	}

	public void onClickForgotPassword(View view)
	{
		Logger.LogError("onClickForgotPassword", "onClickForgotPassword ");
		Intent i = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * A password needs at least six characters, so "abcde" fails and "abcdef" passes.
	 */
	private boolean isPasswordValid(String password)
	{
		return password.length() > 5;
	}
}
