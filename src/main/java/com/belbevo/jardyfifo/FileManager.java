package com.belbevo.jardyfifo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileManager {
	
	public static String LINE_SEP = "\r\n";
	
	public static void DeleteFilesByType(String strSubPath,String type)
    {
    	File dir = new File(strSubPath);  	
    	if(! dir.isDirectory())
    		return;
    	
    	File[] file = dir.listFiles();
    	
    	for(int i=0;i<file.length;i++)
    	{
    		if(file[i].isDirectory())
    			DeleteFilesByType(file[i].getAbsolutePath(), type);
    		else
    		{
    			if(file[i].getName().endsWith(type))
    			{
    				file[i].delete();
    			}
    		}
    	}
    }
	
	public static String ReadUTF8File(String strJsonPath){
		
		String strJsonString="";
		File tmpFile = new File(strJsonPath);
		
		if(!tmpFile.exists())
			return strJsonString;
		
    	StringBuilder sb = new StringBuilder();
    	
    	try {
			InputStreamReader isr = new InputStreamReader(new FileInputStream(tmpFile), "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			long i=0;
			while ((line = br.readLine()) != null) {
				if(i <= 0)
				{
					sb.append(line);
				}
				else
				{
					sb.append(LINE_SEP);
					sb.append(line);
				}
				i=i+1;
			}
			br.close();
			isr.close();
		} catch (Exception e) {
			Log.e("dygamezone", "FileManager::ReadUTF8File , "+e.toString());
			
		}
		
		strJsonString = sb.toString();
		
		return strJsonString;
	}
	
	public static int Write2UTF8File(String strJsonString,String strJsonPath)
	{
    	int nWriteSuccess=0;
		try {
			File file = new File(strJsonPath);
				
			if(file.exists())
				file.delete();
			
			OutputStreamWriter outfile = new OutputStreamWriter(
					new FileOutputStream(file), "UTF-8");
			BufferedWriter tmpbr = new BufferedWriter(outfile);
			tmpbr.write(strJsonString);
			tmpbr.close();
			outfile.close();			
			
	       
		} catch (Exception e) {
			Log.e("dygamezone", "FileManager::Write2UTF8File , "+e.toString());
			nWriteSuccess=-1;
		}
		return nWriteSuccess;
	}
	
			
}
