package com.quavetec.controller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quavetec.R;
import com.quavetec.bean.ForgotPassword;
import com.quavetec.service.webservicehandlers.ForgotPasswordApi;
import com.quavetec.utils.Validate;

public class ForgotPasswordActivity extends AppCompatActivity
{
	private EditText mEmailView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		mEmailView = findViewById(R.id.email);
	}

	/**
	 * An empty or malformed email marks the field, as on the login screen; any other is sent.
	 */
	public void onClickSend(View view)
	{
		String email = mEmailView.getText().toString();
		if (email.equals(""))
		{
			mEmailView.setError(getResources().getString(R.string.enter_email));
			mEmailView.requestFocus();
		}
		else if (!Validate.isValidEmail(email))
		{
			mEmailView.setError(getResources().getString(R.string.email_not_valid));
			mEmailView.requestFocus();
		}
		else
		{
			new ForgotPasswordApi(this, this).requestPasswordCall(email);
		}
	}

	/** Shows the server's answer. */
	public void requestPassResponseHandler(ForgotPassword forgotPassword)
	{
		Toast.makeText(this, forgotPassword.getMessage(), Toast.LENGTH_LONG).show();
	}
}
