package com.belbevo.jardyfifo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.LinearLayout;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class DyOverlay extends Activity {
	private static final String JAR_DIR = "DyJar";
	private float jarversion = 1.4f;
	
	//create new directory and return the object;
	private File createSubDir(String strSubPath)
    {
        
        File dir = new File(strSubPath);
        
        
        if (!dir.exists()){
             dir.mkdir();
        }
        else{
	         if(!dir.isDirectory())
	         {
	        	 dir.delete();
	        	 dir.mkdir();
	         }     
        }
        return dir;
    }
	
	private void invokeJar(String strJarPath,String jarSetting) {
		Log.d("JarLib","invoke Jar path : "+strJarPath);
		
		
		File cacheDir = getDir("jarLib", Context.MODE_PRIVATE);
		File[] file = cacheDir.listFiles();
		
		for(int i=0;i<file.length;i++)
		{
			file[i].delete();
		}
				
		DexClassLoader cl = new DexClassLoader(strJarPath, cacheDir.getAbsolutePath(), null, getClassLoader().getParent());
		
		try 
		{	
			
			
			String appDataPath = getApplicationInfo().dataDir;

			String jarPath = appDataPath + File.separator + JAR_DIR;
			File dir = createSubDir(jarPath);
		    
	        
			Class<?> dialogInside = cl.loadClass("com.belbevo.jarlib.DyOverlayInside");
			Object obj = dialogInside.newInstance();
		
			Method func = dialogInside.getMethod("ParseDyOverlayString", Context.class,String.class, Activity.class,String.class,Activity.class);

			Log.d("JarLib","start invoke Jar");			
			func.invoke(obj, this,dir.getAbsolutePath(),LibInterface.getInstance().myact,jarSetting,this);						
			
			
		}catch(Exception e)
		{
			
			Throwable err = e.getCause();
			
			e.printStackTrace();
			Log.d("JarLib","invoke failed cause : "+(err != null ? err : e).getMessage());
			
			
			LibInterface.getInstance().myact.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
	}
	
	public void defaultalertdialog()
	{
		// dialogs must be shown on the UI thread
		Runnable showDialog = new Runnable(){ 	
			 public void run() {  		
				 	Log.d("JarLib","start download");
				 	
				 	AlertDialog.Builder alertDialog = new AlertDialog.Builder(DyOverlay.this);  
				 	alertDialog.setTitle("\u8fde\u63a5\u5931\u8d25!");         
				 	alertDialog.setMessage("\u8bf7\u786e\u8ba4\u60a8\u7684\u7f51\u7edc\u662f\u5426\u5df2\u65ad\u5f00\u8fde\u63a5\uff0c\u5e76\u91cd\u65b0\u8fde\u63a5 !");  
		            alertDialog.setCancelable(false);     
		            alertDialog.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {  
		                public void onClick(DialogInterface dialog, int which) {  
		                	
		                	LibInterface.getInstance().myact.finish();
		                	android.os.Process.killProcess(android.os.Process.myPid());
		                } 
		            });        
		            
		            alertDialog.show(); 		  			  		
				
			 } 
		};			
		
		runOnUiThread(showDialog);	
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 

		super.onCreate(savedInstanceState);  	
		Log.e("DyOverlay","oncreate");
		
		Bundle extras = this.getIntent().getExtras();		
		
		String strJarPath = extras.getString("jarPath");
		String jarSetting = extras.getString("SettingString");
		
		
		
		if(null != jarSetting)
		{
			if(null == strJarPath)
			{
				defaultalertdialog();
			}
			else
			{
				if(0 == strJarPath.compareTo(""))
					defaultalertdialog();
				else
				{
					if(0 == jarSetting.compareTo(""))
					{	defaultalertdialog();}
					else
					{
						invokeJar(strJarPath,jarSetting);
					}
				}
			}
		}		
		
		LinearLayout ll = new LinearLayout(this);
		
		setContentView(ll);
    	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}
}
