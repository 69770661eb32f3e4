/*
 * Application subclass whose onCreate runs before any activity, so it sets up the shared statics
 * the rest of the app reads. These are the default SharedPreferences in Utils.preferences, the
 * temp image file in Constants.TEMP_IMG_PATH with its folder created, and the four typefaces in
 * Fonts. Any of these statics read before onCreate finishes are still null or a placeholder.
 */
package com.VALLETIA.cbsl.Utils;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.VALLETIA.cbsl.Static.Constants;

import java.io.File;

public class ApplicationState extends Application
{
	// This class is the parent org from where the whole application execution starts.
	 
	@Override
	public void onCreate()
	{
		// The base Application setup must run before getAssets and the preference lookup are used.
		super.onCreate();
		init();
		initializeTypefaces();	
	}
	
	public static class Fonts
	{
		public static Typeface HelveticaNeueCondensedBold;	
		public static Typeface HelveticaNeueCondensed;
		public static Typeface Lato_Reg;
		public static Typeface Lato_Lig;
	
	}
	
	private void init()
	{
		Utils.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Constants.TEMP_IMG_PATH = new File(Environment.getExternalStorageDirectory() + Constants.APP_STORAGE_PATH + Constants.TEMP_IMAGE_FILE);
		// Creates the images folder so temp.jpg can later be written into it; the boolean that
		// mkdirs returns is ignored.
		Constants.TEMP_IMG_PATH.getParentFile().mkdirs();
	}
	
	/**
	 * Typeface.createFromAsset throws a RuntimeException if a font file is missing from assets,
	 * which would stop the app at startup.
	 */
	private void initializeTypefaces()
	{
		// Fonts
		Fonts.HelveticaNeueCondensedBold = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueCondensedBold.ttf");
		Fonts.HelveticaNeueCondensed 	 = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.ttf");
		Fonts.Lato_Reg 			 	 	 = Typeface.createFromAsset(getAssets(), "fonts/Lato-Reg.ttf");
		Fonts.Lato_Lig 			 	 	 = Typeface.createFromAsset(getAssets(), "fonts/Lato-Lig.ttf");
		
	}	
}
