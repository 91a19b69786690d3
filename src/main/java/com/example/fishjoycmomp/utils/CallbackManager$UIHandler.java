package com.example.fishjoycmomp.utils;

import android.os.Handler;
import android.os.Message;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

class CallbackManager$UIHandler extends Handler {
	final CallbackManager manager;

	CallbackManager$UIHandler(CallbackManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			manager.dialog.dismiss();
			Constants.setText(""); 
			break;
		case 1:
			manager.dialog.dismiss();
			CodeMessageObject message_1 = (CodeMessageObject) msg.obj;
			Constants.setText(message_1.getCode() + ""+ message_1.getMessage());
			break;
		case 2:
			manager.dialog.dismiss();
			break;
		case 3:
			manager.dialog.dismiss();
			Constants.setText((String) msg.obj);
			break;
		case 4:
			manager.dialog.dismiss();
			CodeMessageObject message_1_x = (CodeMessageObject) msg.obj;
			Constants.setText(message_1_x.getCode() + ""+ message_1_x.getMessage());
			break;
		case 5:
			manager.dialog.dismiss();
			Constants.setText("");
			break;
		case 6:
			manager.dialog.dismiss();
			CodeMessageObject message_2 = (CodeMessageObject) msg.obj;
			Constants.setText(message_2.getCode() + ""+ message_2.getMessage());
			break;
		case 7:
			manager.dialog.dismiss();
			Constants.setText((String) msg.obj);
			break;
		case 8:
			manager.dialog.dismiss();
			break;
		case 9:
			manager.dialog.dismiss();
			CodeMessageObject message3 = (CodeMessageObject) msg.obj;
			Constants.setText(message3.getCode()+ ""+ message3.getMessage());
			break;
		case 10:
			manager.dialog.dismiss();
			Constants.setText("");
			break;
		case 11:
			manager.dialog.dismiss();
			CodeMessageObject message5 = (CodeMessageObject) msg.obj;
			Constants.setText(message5.getCode() + ""+ message5.getMessage());
			break;
		case 12:
			manager.dialog.dismiss();
			Constants.setText("");
			break;
		case 13:
			manager.dialog.dismiss();
			CodeMessageObject message6 = (CodeMessageObject) msg.obj;
			Constants.setText(message6.getCode() + ""+ message6.getMessage());
			break;
		case 14:
			manager.dialog.dismiss();
			Constants.setText("");
			break;
		case 15:
			manager.dialog.dismiss();
			CodeMessageObject message15 = (CodeMessageObject) msg.obj;
			Constants.setText(message15.getCode() + ""+ message15.getMessage());
			break;
		case 16:
			Constants.moneyToast(manager.money, manager.callName, 3);
			break;
		default:
			break;
		}
	}

}
