package com.belbevo.jardyfifo;

public interface IGameInterface {
	int InterfaceFifoStatus(int id);

	int InterfaceFifoClnStart(String sFifoName);

	int InterfaceFifoWrite(int id, String sData);

	int InterfaceFifoWaitMsg(int id, long iTimeOut);

	void InterfaceFifoTriggerWait(int id);

	String InterfaceFifoRead(int id);

	void InterfaceFifoStop(int id);

	int GamezoneCheckIsExist(String sExName);

	int GamezoneExistCheckStart(String sExName);

	void GamezoneExistCheckStop(int ExObj);
}
