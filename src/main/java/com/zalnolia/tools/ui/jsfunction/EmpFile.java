/*
 * Serves file requests from a web page: write, isExist, read and remove each take a name, do their
 * work and report a numeric code to a JavaScript function named by the caller. write and remove
 * first pass the name through isWithinWriteResources, so they act only on paths that resolve
 * inside write-resources/ under OffStoreDownload.FILEROOT. isExist and read hand the name straight
 * to Utils.readLocalFile. Each result is sent as a script that binds the caller's function to a
 * temporary variable and then calls it, and doCallback runs that script in the web view on the UI
 * thread.
 */
package com.zalnolia.tools.ui.jsfunction;

import android.app.Activity;
import android.text.TextUtils;

import com.zalnolia.tools.offstore.OffStoreDownload;
import com.zalnolia.tools.ui.LPWebView;
import com.zalnolia.tools.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 文件操作处理类
 */
public class EmpFile {
	
	/**
	 * Codes reported to the JavaScript callbacks; remove reports REMOVE_FAIL_ERROR when a delete
	 * fails, and the other results are written as literals in the methods.
	 */
	final String UNKNOWN_ERROR = "1";
	final String WRITE_FAIL_ERROR = "2";
	final String READ_FAIL_ERROR = "3";
	final String REMOVE_FAIL_ERROR = "4";
	
	/**
	 * 写文件
	 */
	public void write(final LPWebView.MyLPWebView webView,Object data,Object content,String callbackFunName){

        // Starts true and is cleared by any failure: null arguments, a non-String name, a name
        // that escapes write-resources/, or an exception while saving.
        boolean isOk = true;// 写入是否成功
        FileOutputStream outStream = null;
        if((data != null) && (content != null)){
        	String name;
            if (data instanceof String) {
                name = (String) data;
            }else{
            	name = null;
            }
			if(name != null && isWithinWriteResources(name)){
                try{
                    // String content becomes bytes in the platform default charset. Any other
                    // non-null content is cast to byte[], so another type throws
                    // ClassCastException here and the catch reports it as a failure.
                    byte[] b = content instanceof String?((String) content).getBytes():(byte[])content;
                    // The name is stored relative to write-resources/, e.g. "notes/a.txt" is saved
                    // as "write-resources/notes/a.txt".
                    Utils.saveFileByEncrypt("write-resources/" + name, b);
                }catch(Exception e){
                    Utils.printException(e);
                    isOk = false;
                }finally{
                    if(outStream != null){
                        try{
                            outStream.flush();
                            outStream.close();
                        }catch(IOException e){
                            Utils.printException(e);
                            isOk = false;
                        }
                    }
                }
            }else{
            	isOk = false;
            }        	
        }else{
        	isOk = false;
        }
		
        if(!TextUtils.isEmpty(callbackFunName)){
			// The callback name is pasted into the script as it stands, so it can be any
			// JavaScript expression that evaluates to a function; success passes 0 and failure
			// passes 1.
			String callback = "var writemp = " + callbackFunName + "; ";
			String javascript = isOk?callback + " writemp(" + "0" + ");":
				                               callback + " writemp(" + "1" + ");";
			doCallback(webView, javascript);
		}
	}
	
	/**
	 * 文件是否存在
	 */
	public void isExist(final LPWebView.MyLPWebView webView,Object data,String callbackFunName){
		
        // iserror is 0 when the lookup ran, 1 when data was null and 2 when the name was empty or
        // not a String. result is true only when the file could be read.
        int iserror = 0;        
        boolean result = false;
        if(data == null){
        	iserror = 1;
        }else{
        	String fileName;
        	if(data instanceof String){
        		fileName = (String)data;
        	}else{
        		fileName = null;
        	}
        	if(!TextUtils.isEmpty(fileName)){        		
        		// Existence is decided by whether readLocalFile returns non-null, so the whole
        		// file is read just to check for it.
        		byte[] b = Utils.readLocalFile(fileName);
        		if(b == null){    			
        			iserror = 0;        			
        			result = false;
        		}else{    			
        			iserror = 0;        			
        			result = true;
        		}        		
        	}else{
        		iserror = 2;    			
    			result = false;        		
        	}        	
        }
		
        if(!TextUtils.isEmpty(callbackFunName)){
        	String callback = "var isexistmp = " + callbackFunName + "; ";
        	// e.g. a found file with callback cb gives "var isexistmp = cb;  isexistmp(0 ,true);".
        	String javascript = result?callback + " isexistmp(" + iserror + " ," + "true" + ");":
				                       callback + " isexistmp(" + iserror + " ," + "false" + ");";
        	doCallback(webView, javascript);
        }        
	}
	
	/**
	 * 文件读取
	 */
	public void read(final LPWebView.MyLPWebView webView,Object data,Object type,String callbackFunName){
		
		// Holds only the call to readtmp; the binding of readtmp to the caller's function is added
		// at the end, so no script runs when no callback name is given. Codes: 0 read, 1 null
		// data, 2 empty or non-String name, 3 unreadable file, 4 encoding failure.
		String javascript = null;    
		int iserror = 0;        
        if(data == null){
        	javascript = " readtmp(" + "1" + " , '');";
        }else{
        	String fileName;
        	String convertType;
        	if(data instanceof String){
        		fileName = (String)data;
        	}else{
        		fileName = null;
        	}
        	if(type instanceof String){
        		convertType = (String)type;
        	}else{
        		convertType = null;
        	}        	
        	if(!TextUtils.isEmpty(fileName)){        		
        		byte[] b = Utils.readLocalFile(fileName);
        		if(b == null){
        			javascript = " readtmp(" + "3" + " , '');";
        		}else{
        			if(convertType != null){
        				String res = null;
        				// Only the type "text" returns a string. Any other type, or a type that is
        				// not a String, returns the bytes as a JavaScript array literal.
        				if(convertType.equals("text")){
        					try {
								res = new String(b, "UTF-8");
								// 转义文本内容，避免破坏javascript字符串
								res = res.replace("\\", "\\\\").replace("'", "\\'")
										.replace("\r", "\\r").replace("\n", "\\n");
								iserror = 0;
								javascript = " readtmp(" + iserror + " , '" + res + "');";
							} catch (UnsupportedEncodingException e) {
								iserror = 4;
								// res is still null when decoding fails, so the callback receives
								// code 4 and the text null.
								javascript = " readtmp(" + iserror + " , '" + res + "');";
								Utils.printException(e);
							}
        				}else{
        					// Arrays.toString writes the bytes as signed decimals, e.g. {72, -1}
        					// becomes [72, -1], which JavaScript reads as an array of numbers.
        					javascript = " readtmp(" + "0" + " , " + Arrays.toString(b) + ");";
        				}
        			}else{
        				javascript = " readtmp(" + "0" + " , " + Arrays.toString(b) + ");";
        			}
        		}        		
        	}else{
        		javascript = " readtmp(" + "2" + " , '');";
        	}        	
        }
        
        if(!TextUtils.isEmpty(callbackFunName)){
        	String callback = "var readtmp = " + callbackFunName + "; ";
        	javascript = callback + javascript;  
        	doCallback(webView, javascript);
        } 
	}
	
	/**
	 * 删除文件
	 */
	public void remove(final LPWebView.MyLPWebView webView,Object data,String callbackFunName){
		
		// Codes: 0 when the file was removed or was not there, 1 when data is null, 2 when the
		// name is not a String or falls outside write-resources/, and 4 when the delete fails.
		String errorCode = "0";
		if(data == null){
			errorCode = "1";
		}else{
			String filename;
			if (data instanceof String) {
				filename =  (String) data;
			}else{
				filename = null;
			}
			
			if(filename != null && isWithinWriteResources(filename)){
				File file = new File(OffStoreDownload.FILEROOT + "write-resources/" + filename);
				// A missing file is not an error, so the code stays 0.
				if(file.exists()){
					if(!file.delete()){
						errorCode = REMOVE_FAIL_ERROR;
					}
				}
			}else{
				errorCode = "2";
			}
		}
		 
        if(!TextUtils.isEmpty(callbackFunName)){
        	String callback = "var removetmp = " + callbackFunName + "; ";
        	String javascript = callback + "removetmp(" + errorCode + ");";
        	doCallback(webView,javascript);
        }
	}
	
    /**
     * 判断文件名是否位于write-resources目录之内
     */
    private boolean isWithinWriteResources(String name) {
        // Canonical paths resolve ".." segments and symbolic links, so a name like "../x" resolves
        // outside base and fails the prefix test.
        try {
            File base = new File(OffStoreDownload.FILEROOT + "write-resources/").getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // The separator is added so a sibling folder such as write-resources2 cannot match by
            // prefix. An empty name resolves to base itself and is rejected.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            Utils.printException(e);
            // A path that cannot be resolved counts as outside, so the caller reports an error.
            return false;
        }
    }

    /**
     * 所有的回调函数，统一使用该方法。
     * @param javascript: 回调函数javascript
     */
    private void doCallback(final LPWebView.MyLPWebView webView,final String javascript) {
        // The web view's context must be an Activity for this cast. runOnUiThread is used because
        // loadUrl has to run on the UI thread.
        if(!TextUtils.isEmpty(javascript)){
        	((Activity)webView.getContext()).runOnUiThread(new Runnable() {  
        		public void run() {
        			// Loading a javascript: URL runs the script in the page that is currently
        			// shown.
        			String url = "javascript:" + javascript;
        			webView.loadUrl(url);
        		}
        	});
        }
    }
}
