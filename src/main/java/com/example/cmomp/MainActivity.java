/*
 * Activity that sets a layout and looks up four Button fields, with a Handler that toasts each
 * message it receives as its what code followed by its obj.
 */
package com.example.cmomp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import org.cocos2dx.dygamefish.R;

public class MainActivity extends Activity {
	Button btn1 ;
	Button btn2 ;
	Button btn3 ;
	Button btn4 ;
	
	ProgressDialog dialog ;
	
	/**
	 * Created while the activity is constructed, so it handles messages on the thread that built
	 * it, normally the main thread.
	 */
	Handler mUIHandler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast to String, so a sender must put a String or null there.
			Toast.makeText(MainActivity.this, msg.what+"-->"+(String)msg.obj, Toast.LENGTH_LONG).show();			
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service_edit_view);
        btn1 = (Button)findViewById(R.style.Theme_billing_dialog);
        btn2 = (Button)findViewById(R.style.MyDialog);
        btn3 = (Button)findViewById(R.style.Dialog_Fullscreen);
        btn4 = (Button)findViewById(R.style.Transparent);
    }
    
    
}
