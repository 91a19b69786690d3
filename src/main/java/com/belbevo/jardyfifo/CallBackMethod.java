package com.belbevo.jardyfifo;

public class CallBackMethod {

	//function for checking gamezone file exist or not;
	public int GamezoneCheckIsExist(String filepath)
	{
		return LibInterface.getInstance().GamezoneCheckIsExist(filepath);
	}
}
