/*
 * Saves a list of string ids as a JSON array in a private app file and reads that file back into a
 * list.
 */
package com.talvavia.gamecenter.helper.saveLocal;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

public class FileIO{
	private String TAG = FileIO.class.getName();
	
	private Context mContext;
	
	public FileIO(Context context) {
		mContext = context;
		
	}
	
	/**
	 * Returns false without writing for a null or empty list, so an existing file keeps its
	 * content; otherwise MODE_PRIVATE overwrites the file. Returns true only after the bytes were
	 * written and the stream closed.
	 */
	public boolean saveData(List<String> datas, String fileName){
		Log.i(TAG, "saveData ");
		
		if(datas == null || datas.size() == 0) return false;
		
		boolean flag = false;
		
		JSONArray ja = new JSONArray();
		for(String gameId : datas){
			ja.put(gameId);
		}
		
		String saveStr = ja.toString();

		try {
			try (FileOutputStream fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE)) {
				fos.write(saveStr.getBytes());
			}
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return flag;
		
	}
	
	/**
	 * Never returns null. A missing file, a read error or invalid JSON is logged, and the list
	 * parsed so far is returned, often empty. An element that is not a string ends the loop at
	 * that point.
	 */
	public List<String> loadData(String fileName){
		Log.i(TAG, "loadData ");
		
		List<String> idsList = new ArrayList<String>();
		try{
			FileInputStream fis = mContext.openFileInput(fileName);
			int length = fis.available();
			
			byte[] buffer = new byte[length];
			fis.read(buffer);
			String res = EncodingUtils.getString(buffer, "UTF-8");
			fis.close();
			
			JSONArray ja = new JSONArray(res);
			int size = ja.length();
			
			for (int i = 0; i < size; i++) {
				String gameId = (String) ja.get(i);
				idsList.add(gameId);
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return idsList;
	}
	
}
