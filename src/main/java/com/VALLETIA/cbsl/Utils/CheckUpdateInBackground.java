/*
 * Checks in the background whether the installed app's version differs from the version listed on
 * the store page, then routes the user. onPreExecute shows a progress dialog. doInBackground reads
 * the package info and fetches the store version through Network, returning 0 when the versions
 * differ and -1 otherwise, including when the fetch fails. onPostExecute hides the dialog, then
 * either shows a blocking alert whose OK opens the store page, or starts MainListingScreen. The
 * context must be an Activity because every UI step casts it.
 */
package com.VALLETIA.cbsl.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.VALLETIA.cbsl.CustomLibraries.Network;
import com.VALLETIA.cbsl.R;
import com.VALLETIA.cbsl.Static.Constants;
import com.VALLETIA.cbsl.ViewControllers.MainListingScreen;

public class CheckUpdateInBackground extends AsyncTask<Object, Integer, Integer>
{
	private Context myContext;
	private ProgressDialog pDialogTh = null;
	
	private String onlineAppVersionName_;
	private PackageInfo pInfo;
	private Boolean onServer;
	
	public CheckUpdateInBackground(Context context) 
	{
		myContext = context;
	}	
	
	@Override
	protected Integer doInBackground(Object... params) 
	{
		int result = 0;
		
		// 0 means the versions differ; -1 means they match or the store version could not be read.
		if (checkApplicationUpdate_()) 
		{
			// New Update		
			result = 0;
		}
		else
		{
			// No Update
			result = -1;
		}
		
		return result;
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		showLoading();
	}

	@Override
	protected void onPostExecute(Integer result) 
	{
		hideLoading();
		
		if (result == 0)
		{
			// completed is true, so pressing OK opens the store page and closes this activity.
			dialogBoxUpdateApp("Alert", "Sync before start application", myContext, true);
		}
		else
		{
			// The activity is finished after starting the next one, so Back does not return to
			// this screen.
			myContext.startActivity(new Intent(myContext, MainListingScreen.class)); 
		    ((Activity) myContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
		    ((Activity) myContext).finish();
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values)
	{
		 super.onProgressUpdate(values);		 
	}
	
	public void showLoading()
	{
		((Activity) myContext).runOnUiThread(new Runnable()
		{			
			@Override
			public void run()
			{				 
				// The cancelable argument true is overridden just below by setCancelable(false).
				pDialogTh = ProgressDialog.show(myContext, "", "Loading...", true, true);
				pDialogTh.setCancelable(false);
				
				if (!pDialogTh.isShowing())
					pDialogTh.show();
			}
		});
	}
	
	public void hideLoading()
	{
		((Activity) myContext).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// pDialogTh is set by showLoading; onPreExecute runs on the UI thread, where
				// runOnUiThread runs at once, so it is not null by the time onPostExecute gets
				// here.
				if (pDialogTh.isShowing())			
					pDialogTh.cancel();	
			
			}
		});
	}
	
	private void dialogBoxUpdateApp(final String title, final String msg, final Context context, final boolean completed)
	{	
		((Activity) myContext).runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
		    	builder.setTitle(title);
		    	builder.setMessage(msg);		    
		    	builder.setCancelable(false);
		    	
		    	builder.setNeutralButton(myContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() 
		    	{
		    		public void onClick(DialogInterface dialog, int id) 
		    		{
		    			// With completed false, OK only dismisses the dialog.
		    			if (completed)
		    			{
		    				Log.v(Constants.TAG, Constants.GOOGLE_PLAY_APP_URL + pInfo.packageName);
	    					myContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.GOOGLE_PLAY_APP_URL + pInfo.packageName)));
	    					((Activity) myContext).finish();
		    			}
		    		}
		    	});
		
		    	builder.show();
			}
		});
	}
	
	private Boolean checkApplicationUpdate_()
	{
		try 
		{
			// If this throws, the fetch below is skipped as well, so onlineAppVersionName_ stays
			// null and the check reports no update.
			pInfo = myContext.getPackageManager().getPackageInfo(myContext.getPackageName(), 0);
			onlineAppVersionName_ = Network.getInstance().httpRequestGetPlayStoreVersion(Constants.GOOGLE_PLAY_APP_URL + pInfo.packageName);
			
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// A null or empty store version counts as no update, so a failed fetch lets the user
		// continue.
		if (onlineAppVersionName_ != null && onlineAppVersionName_.length() > 0) 
		{
			// Any nonzero compare result counts as an update, whichever side is higher.
			if (Network.getInstance().versionCompare(pInfo.versionName, onlineAppVersionName_) != 0)
				return true;
			else
				return false;
		}
		else
		{
			return false;
		}
	}
}
