package com.quavetec.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quavetec.R;
import com.quavetec.service.webservicehandlers.GetRunningStatusApi;

/**
 * The screen after launch and login: asks the server for the running status when it opens, and
 * leads to the reports.
 */
public class HomeActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		new GetRunningStatusApi(this).getRunningStatusCall();
	}

	public void onClickReports(View view)
	{
		startActivity(new Intent(getApplicationContext(), ProcessActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
