/*
 * Saves and loads ".txt" files in a two-level "iDate_DataBase/iDate_Version" folder on external
 * storage, keyed by the given name. write creates any missing folders, truncates the file and
 * stores the given text. It returns true on success and false on IOException. read uses the same
 * path and returns the whole file character by character, or "" when the file is missing or
 * unreadable. Errors are only printed.
 */
package i2i.date.waste_management.other;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileOperations
{
	
	/**
	 * write sets these fields; read ignores them and builds its path again.
	 */
	File textFolder;
	String strTextFilePath = "";
	
	//FILE WRITER
	public Boolean write(String fname, String fcontent)
	{
		try
		{

			strTextFilePath =  Environment.getExternalStorageDirectory() + "/iDate_DataBase/iDate_Version/";
			textFolder = new File(strTextFilePath);
			
			if(!textFolder.exists())
			{
				// mkdirs creates both the "iDate_DataBase" and "iDate_Version" levels when the
				// parent is missing too. A single mkdir would fail in that case.
				textFolder.mkdirs();
			}
			
			String strFilePath = strTextFilePath + fname +".txt";			
			
			File file = new File(strFilePath);
			
		
			//If File or directory does not exist
			if( !file.exists( ) )
			{
				file.createNewFile( );
			}
			
			// FileWriter opens without append, so each write replaces the whole file rather than
			// adding to it.
			FileWriter fstream = new FileWriter(file.getAbsoluteFile() );		// FILE OBJECT
			BufferedWriter out = new BufferedWriter(fstream);		//WRITER OBJECT
			
			out.write( fcontent );
			// Closing the BufferedWriter flushes the text and closes the FileWriter beneath it.
			out.close( );
			Log.d("Suceess", "Sucess");
			
			return true;
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// Only reached after an IOException, including one from createNewFile or FileWriter.
		return false;
	}

	// FILE READER
	public String read(String fname)
	{
		
		String data = "";
		
		// Must match the folder and suffix used in write, or read won't find what write stored.
		String strFileName =  Environment.getExternalStorageDirectory() + "/iDate_DataBase/iDate_Version/" + fname+".txt";
		StringBuffer datax = new StringBuffer();
		//CHECKING NUMBER OF LINES THROUGH BUFFERED READER
		StringBuilder sb = new StringBuilder(100);
		try {
			
			// The line count is only logged; the returned data comes from the second pass below.
			BufferedReader myfile = new BufferedReader(new FileReader(strFileName));
			int lineNumber = 0;
		    while (myfile.readLine() != null)
		    {
		    	lineNumber++;
		    }
		    myfile.close();
		    Log.i("No of Lines :", ""+lineNumber);
		} 
		catch (FileNotFoundException e1) 
		{
			e1.printStackTrace();
		} 
		catch (IOException e2) 
		{
			e2.printStackTrace();
		}
		
		try 
		{
			
			FileInputStream fstream = new FileInputStream(strFileName);

			// The buffer holds up to 5,000,000 characters. Reading one char at a time keeps line
			// breaks exactly as stored.
			BufferedReader myfil = new BufferedReader(new FileReader(strFileName),5000000);
			int character;
			while ((character = myfil.read()) != -1) 
			{		
				datax.append((char) character);
			}
			myfil.close();
			fstream.close();
			Log.i("String Builder Length:", ""+datax.length());
			//Converting StringBuffer to String
			String offlineData = new String(datax);
			data = offlineData;
			Log.i("Final String Length:", ""+offlineData.length());
		} 
		catch (FileNotFoundException e) 
		{
			// On a missing file data is still "", which is what the caller receives.
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return data;
		
			
	}
	
}
