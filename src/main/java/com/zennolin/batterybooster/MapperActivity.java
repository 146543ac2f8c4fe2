/*
 * Routes a launch by the string extra stored under MapperUtils.keyValue. Each known action value
 * either opens a screen or runs a helper, and a missing or unknown value goes to the splash
 * screen. Before routing, the activity makes its window background transparent and runs the
 * AHandler launch hook.
 */
package com.zennolin.batterybooster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import app.adshandler.AHandler;
import app.adshandler.ANG_PromptHander;
import app.fcm.MapperUtils;
import app.serviceprovider.Utils;

import com.zennolin.batterybooster.activity.MainActivity;
import com.zennolin.batterybooster.activity.SplashActivity;

public class MapperActivity extends Activity {

	Intent intent;
	private String value=" ";
	private AHandler aHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		// A zero colour is fully transparent, so this routing activity shows nothing of its own
		// while it decides.
		window.setBackgroundDrawable(new ColorDrawable(0));
		aHandler=new AHandler();
		aHandler.vANG_CallOnBGLaunch(this);
		intent=getIntent();
		value=intent.getStringExtra(MapperUtils.keyValue);
		System.out.println("0643 key value "+value);
		try {
			// A missing extra yields null and takes the else branch below; equalsIgnoreCase means
			// "GCM_APPLAUNCH" still matches gcmAppLaunch.
			if(value!=null){
				if(value.equalsIgnoreCase(MapperUtils.LAUNCH_SPLASH)){
                    // finish only marks the activity to close after onCreate returns, so the
                    // startActivity call that follows still runs from this context.
                    finish();
                    Intent intent=new Intent(this, SplashActivity.class);
                    startActivity(intent);
                }else if(value.equalsIgnoreCase(MapperUtils.gcmAppLaunch)
                        ){
					finish();
					Intent intent=new Intent(this, MainActivity.class);
					startActivity(intent);
				}else if(value.equalsIgnoreCase(MapperUtils.gcmRemoveAds)){
					finish();
					aHandler.showRemoveAdsPrompt(this);
				}else if(value.equalsIgnoreCase(MapperUtils.gcmFeedbackApp)){
					finish();
					new Utils().sendFeedback(this);
				}else if(value.equalsIgnoreCase(MapperUtils.gcmMoreApp)){
					finish();
					new Utils().moreApps(this);
				} else if(value.equalsIgnoreCase(MapperUtils.gcmRateApp)){
					new ANG_PromptHander().ratee(this, this.getResources().getDrawable(R.drawable.app_icon),true);
				}else if(value.equalsIgnoreCase(MapperUtils.gcmShareApp)){
					finish();
					new Utils().shareUrl(this);
				} else{
					finish();
					Intent intent=new Intent(this, SplashActivity.class);
					startActivity(intent);
				}
			}else{
				finish();
				Intent intent=new Intent(this, SplashActivity.class);
				startActivity(intent);
			}
		} catch (Exception e) {
			finish();
			Intent intent=new Intent(this, SplashActivity.class);
			startActivity(intent);
		}
	}
}
