/*
 * Reads an input stream to its end into a byte array, 1024 bytes at a time.
 */
package com.valdato.android.mapsdk.map.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTool {
	/**
	 * 从输入流中获取的字节数组
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
public static byte[] readInputStream(InputStream inputStream) throws Exception  
{  
  ByteArrayOutputStream bout = new ByteArrayOutputStream();  
  byte[] buffer = new byte[1024];  
  int len = 0;  
  try  
  {  
  while( (len=inputStream.read(buffer)) != -1)  
  {  
      bout.write(buffer,0,len);    
  }  
  }  
  finally  
  {  
  // Closes the caller's stream even when a read throws.
  inputStream.close();  
  }  
  return bout.toByteArray();  
}  
  
}
