/*
 * Holds the home screen configuration: menu, channel, setting, ad and news lists as string-keyed
 * maps, plus login form data and login state. The constructor gives the menu, pending and ad lists
 * empty lists and the strings and certificate arrays empty values, while the other lists and both
 * JSON roots start null. The loaders read rootJson or configJson, which must be assigned first.
 * Each loader catches JSON errors and logs them, keeping whatever was parsed before the failure.
 * handleLoginResponse marks the login and rebuilds the menu from a login reply, saveUserList
 * stores a user list in the device database, and reset drops the parsed state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.zalnolia.tools.datastorage.PackageManagerAndroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeConfig
{
  /**
   * Ad entries with imageURL and contentURL keys; loadAds appends to this list rather than
   * replacing it.
   */
  public ArrayList<Map<String, Object>> adItems;
  public ArrayList<Map<String, Object>> extraItems;
  /**
   * The first, second and third channel lists come from entries 0, 1 and 2 of the ebankMenu array
   * in configJson.
   */
  public ArrayList<Map<String, Object>> firstChannels;
  public ArrayList<Map<String, Object>> hiddenItems;
  public ArrayList<Map<String, Object>> menuItems;
  public ArrayList<Map<String, Object>> myNews;
  public ArrayList<Map<String, Object>> pendingItems;
  public ArrayList<Map<String, Object>> secondChannels;
  /**
   * Built by parseItemList from the setting array, with id, name and url keys.
   */
  public ArrayList<Map<String, Object>> settingItems;
  public ArrayList<Map<String, Object>> favNews;
  public ArrayList<Map<String, Object>> thirdChannels;
  public JSONObject configJson;
  public Context context;
  /**
   * Parallel arrays: certificateNames[i] and certificateValues[i] come from the same
   * certificateType entry.
   */
  public String[] certificateNames;
  public String[] certificateValues;
  public String checkInfo;
  public String footerText;
  public boolean loggedIn;
  public String loginUrl;
  public int loadCount;
  public String registUrl;
  public JSONObject rootJson;
  /**
   * Entries with content and url keys; hasPushNotices reports on this list.
   */
  public ArrayList<Map<String, Object>> pushNotices;

  /**
   * Parses nothing itself: rootJson and configJson start null, so loaders that read them skip
   * their parsing until they are set.
   */
  public HomeConfig(Context context, String directory)
  {
    loggedIn = false;
    checkInfo = null;
	rootJson = null;
	configJson = null;
    loadCount = 0;
    menuItems = new ArrayList();
    pendingItems = new ArrayList();
    adItems = new ArrayList();
    certificateValues = new String[0];
    certificateNames = new String[0];
    loginUrl = "";
    registUrl = "";
    footerText = "";
    this.context = context;
  }
  
  /**
   * Clears the menu, hidden and extra lists, then adds the fixed item from the ebankMenu object.
   * getJSONObject throws instead of returning null when the key is missing, so a missing menu ends
   * in the catch with the lists already cleared.
   */
  public void loadMenu()
  {
	  if(rootJson != null)
	  {
		  try
  	      {  
			  this.menuItems.clear();
			  this.hiddenItems.clear();
			  this.extraItems.clear();
			  JSONObject mainItem = this.rootJson.getJSONObject("ebankMenu");
			  if(mainItem != null)
			  {
				  addMenuAddItem(mainItem);
			  }
    	  } catch (JSONException jsonexception)  {
    		  jsonexception.printStackTrace();
    	  } 
	  }
  }
  
  /**
   * Reads the name key only as a check and logs any failure. It always appends the same item with
   * id menuitem_add and a fixed display name, whatever the JSON holds, so callers clear menuItems
   * first.
   */
  private void addMenuAddItem(JSONObject json)
  {
	  try{
		  json.getString("name");
	  }catch(Exception ex){
		  ex.printStackTrace();
	  }
    Map<String, Object> item = new HashMap<String, Object>();
    item.put("id", "menuitem_add");
    item.put("name", "应用集市");
    
    menuItems.add(item);
  }
  
  /**
   * Reads the channels array of every ebankMenu entry but stores only the first three. For
   * example, a four-entry array reads the fourth entry's channels and then drops them. A missing
   * channels key throws and stops the loop, leaving the earlier lists set.
   */
  private void loadChannels()
  {
	  try
      {  
		  if(this.configJson != null)
		  {
			  JSONArray mainArr = this.configJson.getJSONArray("ebankMenu");
			  
			  if(mainArr != null)
			  {
				  int count = mainArr.length();
				  for(int i=0;i<count;i++)
				  {
					  JSONArray channelArr = mainArr.getJSONObject(i).getJSONArray("channels");
					  if(i == 0)
						  firstChannels = parseItemList(channelArr);
					  else if(i == 1)
						  secondChannels = parseItemList(channelArr);
					  else if(i == 2)
						  thirdChannels = parseItemList(channelArr);
				  }
			  }
		  }
  	  } catch (JSONException jsonexception)  {
  		  jsonexception.printStackTrace();
  	  } 
  }
  
  /**
   * settingItems is replaced only when the setting array is read; on failure the previous list
   * stays.
   */
  private void loadSetting()
  {
	  if(this.configJson != null){
		  try{
			  JSONArray settingArr = this.configJson.getJSONArray("setting");
			  if(settingArr != null)
				  this.settingItems = parseItemList(settingArr);
		  }catch(Exception ex){
			  ex.printStackTrace();
		  }
	  }
  }
  
  /**
   * Each entry needs id, name and url, and getString throws on a missing key. The list therefore
   * holds only the entries before the first bad one: three entries whose second lacks url give a
   * one-entry list.
   */
  private ArrayList<Map<String, Object>> parseItemList(JSONArray jsonArr)
  {
	    ArrayList<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();  
      
	    if (jsonArr != null)  
	    {  
	      int size = jsonArr.length();
	      try {
      	   for (int i = 0; i < size; i++)  
      	    {  
      	      JSONObject json = jsonArr.getJSONObject(i);  
      	      Map<String, Object> item = new HashMap<String, Object>();
      	      
      	      String value = json.getString("name");
      	      String value2 = json.getString("url");
      	      item.put("id", json.getString("id")); 
      	      item.put("name", (value == null)?"":value);
      	      item.put("url", (value2 == null)?"":value2);
      	      mapList.add(item);
      	    }  
      	  } catch (JSONException jsonexception)  {
    		  jsonexception.printStackTrace();
    	  } 
	    }
	    
	    return mapList;
	  }
  
  /**
   * Reads loginUrl, registUrl and the certificateType array from the form object. Both arrays are
   * reallocated to the array length before filling, so a failure partway leaves null slots at the
   * end.
   */
  private void loadForm()
  {
	  try
      {  
	   if(this.configJson != null)
       {  
        JSONObject form = this.configJson.getJSONObject("form");  
        if (form != null)  
        {  
        this.loginUrl = form.getString("loginUrl");
        this.registUrl = form.getString("registUrl");
        JSONArray certificateArr = form.getJSONArray("certificateType");
        if (certificateArr != null){
        	int size = certificateArr.length();
        	this.certificateValues = new String[size];
  	        this.certificateNames = new String[size];
  	        for (int i = 0; i < size; i++){
  	        	JSONObject certJson = certificateArr.getJSONObject(i);
  	        	this.certificateNames[i] = certJson.getString("name");
      	      	this.certificateValues[i] = certJson.getString("value");
  	        }
        }
        }
        }  
      } catch (JSONException jsonexception) {
    	  jsonexception.printStackTrace();
      } 
  }
  
  /**
   * Appends one map per ad entry, then the weather entry, even when rootJson is null or parsing
   * fails. For example, two ads give three items with weather last, and a second call adds them
   * all again.
   */
  private void loadAds()
  {
    if (this.rootJson != null)  
    {  
      try{
      JSONArray ads = rootJson.getJSONArray("ad");  
      if (ads != null)  
      {  
    	int size = ads.length();  
	    for (int i = 0; i < size; i++)  
	    {  
	      JSONObject json = ads.getJSONObject(i);  
	      Map<String, Object> item = new HashMap<String, Object>();
	      String imgUrl = json.getString("img_url");
	      String contUrl = json.getString("content_url");
	      item.put("imageURL", (imgUrl == null)?"":imgUrl);
	      item.put("contentURL", (contUrl == null)?"":contUrl);
	      adItems.add(item);  
	    }  
      }
      }catch(Exception ex){
    	  ex.printStackTrace();
      }  	
    }
    
    //天气
    Map<String, Object> item = new HashMap<String, Object>();
    item.put("imageURL", "weather");
    item.put("contentURL", "weather");
    adItems.add(item);
  }
  
  /**
   * Each of the three arrays is read in its own try, so a missing pushNotices key does not stop
   * myNews or favNews from loading.
   */
  private void loadNews(){
	  if(rootJson != null)  
	    {  
	      try{
	      JSONArray pushArr = rootJson.getJSONArray("pushNotices");  
	      if (pushArr != null)  
	      { 
	    	  pushNotices = parseNewsList(pushArr);
	      }
	      }catch(Exception ex){
	    	  ex.printStackTrace();
	      }  
	      
	      
	      try{
		      JSONArray myArr = rootJson.getJSONArray("myNews");  
		      if (myArr != null)  
		      { 
		    	  myNews = parseNewsList(myArr);
		      }
		      }catch(Exception ex){
		    	  ex.printStackTrace();
		      }  
	      	      
	      try{
		      JSONArray favArr = rootJson.getJSONArray("favNews");  
		      if (favArr != null)  
		      { 
		    	 favNews = parseNewsList(favArr);
		      }
		      }catch(Exception ex){
		    	  ex.printStackTrace();
		      }
	    } 
  }
  
  /**
   * Uses the same rule as parseItemList, stopping at the first entry that lacks content or url.
   * Only JSONException is caught, so jsonArr must not be null.
   */
  private ArrayList parseNewsList(JSONArray jsonArr){
	  ArrayList<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();  
	      try {
	    		  int size = jsonArr.length();
	    		  int i = 0;
		    	  for (; i < size; i++)  
		    	  {  
		    		  JSONObject news = jsonArr.getJSONObject(i);
		    		  Map<String, Object> map = new HashMap<String, Object>();
		    		  String value = news.getString("content");
		  	      	String url = news.getString("url");
		  	      	map.put("content", (value == null)?"":value);
		  	      	map.put("url", (url == null)?"":url);
		  	      	mapList.add(map);
		    	 }
	      } catch (JSONException jsonexception)  {
	    	  jsonexception.printStackTrace();
	      } 
	    
	    return mapList;
  }
  
  /**
   * Returns false when the stored pushMessage value is false in any letter case, or when the list
   * is null or empty. For example, FALSE with three notices still gives false.
   */
  public boolean hasPushNotices(){ 
      if((PackageManagerAndroid.ANDROIDDB.get("pushMessage").equalsIgnoreCase("false")) || (pushNotices == null || pushNotices.size() <= 0)) {
          return false;
      }
      return true;
  }
  
  /**
   * Acts only when loginParams.clientStatus equals 1, ignoring case. It then marks loggedIn, saves
   * bankUserCode through the user manager, reads checkInfo and rebuilds the menu. A missing
   * loginParams, clientStatus or bankUserCode throws to the caller, while checkInfo and menu
   * failures are only logged.
   */
  public void handleLoginResponse(String respone) 
	  throws Exception
  {
	  JSONObject rootObj = JSONObjectInstrumentation.init(respone); 
	  
	  if(rootObj != null){
		  JSONObject loginParams = rootObj.getJSONObject("loginParams");
		  
		  if(loginParams != null){
			  String loginStatus = loginParams.getString("clientStatus");
			  
			 if(loginStatus != null && loginStatus.equalsIgnoreCase("1")){
	              this.loggedIn = true;
	              AppController.getInstance().userManager.saveBankUserCode(loginParams.getString("bankUserCode"));
	              try
		            {
		              // A missing checkInfo key is logged and leaves the previous value in place.
		              this.checkInfo = loginParams.getString("checkInfo");
		              if (this.checkInfo == null) {
		                this.checkInfo = "";
		              }
		            }
		            catch (Exception localException1)
		            {
		              localException1.printStackTrace();
		            }
				  
				  try{
					 JSONObject mainJson = rootObj.getJSONObject("ebankMenu");
					 if (mainJson != null)
	                {
	                  // The menu is cleared and rebuilt with the fixed item, then an empty
	                  // runnable is posted to the UI thread, which requires context to be an
	                  // Activity.
	                  this.menuItems.clear();
	                  addMenuAddItem(mainJson);
	                  ((Activity)this.context).runOnUiThread(new NoOpRunnable(this));
	                }
				  }catch(Exception ex){
					  ex.printStackTrace();
				  }
			  }
		  }
	  }
  }
  
  /**
   * Works on a copy, so the caller's list is not changed. Entries equal to any hidden item are
   * removed, and each remaining entry is written as a single-quoted object into the string stored
   * under UserList. For example, A, B and C with none hidden save {'user':[A,B]}.
   */
  public void saveUserList(ArrayList<Map<String, Object>> userItems)
  {
    ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>(userItems);
    String entries = "";
    if ((this.hiddenItems != null) && (this.hiddenItems.size() > 0)) {
      items.removeAll(this.hiddenItems);
    }
    int i = 0;
    while (i < items.size())
    {
      // the last entry is not saved
      if (i != items.size() - 1)
      {
        Map item = (Map)items.get(i);
        // Every saved item needs a non-null id, while name and url default to empty strings.
        String id = item.get("id").toString();
        String name = "";
        if (item.get("name") != null) {
          name = item.get("name").toString();
        }
        String url = "";
        if (item.get("url") != null) {
          url = item.get("url").toString();
        }
        entries = entries.concat("{'id':'" + id + "','name':'" + name + "','url':'" + url + "'},");
      }
      i++;
    }
    String data = "";
    // With nothing to save, an empty string is stored; a one-item list gives this too. Otherwise
    // the trailing comma is cut before the array is closed.
    if (!"".equalsIgnoreCase(entries)) {
      data = "{'user':[" + entries.substring(0, -1 + entries.length()) + "]}";
    }
    PackageManagerAndroid.ANDROIDDB.save("UserList", data);
    items.clear();
  }
  
  /**
   * Sets login state, the JSON roots and the cleared lists to null rather than empty. registUrl,
   * footerText, checkInfo and the pending, hidden and extra lists keep their values.
   */
  public void reset()
  {
    this.loggedIn = false;
    this.certificateValues = null;
    this.certificateNames = null;
    this.loginUrl = null;
    this.rootJson = null;
    this.configJson = null;

    if (this.menuItems != null)
    {
      this.menuItems.clear();
      this.menuItems = null;
    }
    if (this.menuItems != null)
    {
      this.menuItems.clear();
      this.menuItems = null;
    }
    if (this.firstChannels != null)
    {
      this.firstChannels.clear();
      this.firstChannels = null;
    }
    if (this.secondChannels != null)
    {
      this.secondChannels.clear();
      this.secondChannels = null;
    }
    if (this.thirdChannels != null)
    {
      this.thirdChannels.clear();
      this.thirdChannels = null;
    }
    if (this.settingItems != null)
    {
      this.settingItems.clear();
      this.settingItems = null;
    }
    if (this.adItems != null)
    {
      this.adItems.clear();
      this.adItems = null;
    }
    
    if (this.myNews != null)
    {
      this.myNews.clear();
      this.myNews = null;
    }
    
    if (this.favNews != null)
    {
      this.favNews.clear();
      this.favNews = null;
    }
    
    if (this.pushNotices != null)
    {
      this.pushNotices.clear();
      this.pushNotices = null;
    }
    
  }  
}
