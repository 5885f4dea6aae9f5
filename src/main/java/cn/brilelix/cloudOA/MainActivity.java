/*
 * Hosts a web-based OA site in a WebView and switches the screen between a loading overlay, the
 * page itself and a failure page. onCreate sets up the WebView and its two clients, then either
 * opens the stored base URL through goUrl or shows the URL-setting dialog. Page loads go through
 * loadUrl, which checks for an empty URL and for a network connection, then adds an "etc"
 * timestamp parameter. The loadFailed flag links these parts: showView(404) sets it, loadUrl
 * clears it before a network load, and onProgressChanged reads it so a failed page stays on its
 * failure view.
 */
package cn.brilelix.cloudOA;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.net.URLDecoder;

public class MainActivity extends BaseActivity{
	
	/**
	 * Item IDs run in sequence from Menu.FIRST, but onCreateOptionsMenu gives each its own order
	 * value, so items appear as DelCache, DelDownFile, Setting, Home, Refresh, Exit.
	 */
	protected static final int  MENU_Home = Menu.FIRST;
	protected static final int  MENU_Refresh = Menu.FIRST+1;
	protected static final int  MENU_Exit = Menu.FIRST+2;
	protected static final int  MENU_DelCache = Menu.FIRST+3;
	protected static final int  MENU_DelDownFile = Menu.FIRST+4;
	protected static final int  MENU_Setting = Menu.FIRST+5;
	protected static final int GUI_STOP_NOTIFIER = 0x108;
    protected static final int GUI_THREADING_NOTIFIER = 0x109;
	
	private RelativeLayout mLoadingLayout;		//加载动画资源文件布局
	private FailLoadingView mLoadfailLayout;	//加载失败提示页面
	public int intCounter = 0;	
	/**
	 * Without this flag, the progress of 100 that follows an error would call showView(200) and
	 * hide the failure page.
	 */
	private boolean loadFailed = false;	//页面加载失败，加载完成时仍显示失败提示
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Log.i("CloudOA", "onCreate >>> ");
    	
    	// Window features must be requested before setContentView; Android throws if this call
    	// comes later.
    	getWindow().requestFeature(Window.FEATURE_PROGRESS);
    	setContentView(R.layout.main);
		    	    
    	mLoadingLayout = findViewById(R.id.fullscreen_loading);	//全屏幕加载页面
    	mLoadfailLayout = findViewById(R.id.loadfailed_layout);	//加载失败页面
    	browser = findViewById(R.id.webview);
		
    	String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
    	
    	// 设定 browser 属性
    	WebSettings setting = browser.getSettings();
    	setting.setJavaScriptEnabled(true);	//支持JS
    	setting.setSupportZoom(true);
    	setting.setSavePassword(false); 		//不保存密码
    	setting.setDomStorageEnabled(true);
    	
    	// 8 * 1024 * 1024 = 8,388,608 bytes.
    	setting.setAppCacheMaxSize(8 * 1024 * 1024);	//设置缓冲大小，我设的是8M
		setting.setAppCachePath(appCachePath);
		setting.setAllowFileAccess(true);	 			//可以读取文件缓存(manifest生效)
		setting.setAppCacheEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setDatabasePath(appCachePath);
    	setting.setBuiltInZoomControls(true);
    	// Cached resources are used whenever present, even if expired, and the network is used
    	// only when nothing is cached.
    	setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    	
    	browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    	browser.setWebViewClient(new MainWebViewClient());
		browser.setWebChromeClient(new MainWebChromeClient());
		
		oaUrl = getOaUrl();
		
		// A null or empty stored base URL opens the setting dialog instead of loading anything.
		if (oaUrl != null && oaUrl.length() > 0) {
			goUrl(oaUrl);
		}else{
			SetUrlDialog();
		}
		
		// Tapping the failure page retries the base URL itself, not the page that failed.
		mLoadfailLayout.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	Log.i("CloudOA","mLoadfailLayout onclick url = " + oaUrl);
        		showView(100);
            	loadUrl(browser,oaUrl);          	
           } 
        });
    }
    
    /**
     * 根据页面加载状态来显示相应的页面
     * 100  加载中的动画
     * 200  加载成功
     * 404  加载失败提式
     * 
     */
    private void showView(int viewState){
    	
    	// Each state shows exactly one of the three views; any code other than 100, 200 or 404
    	// changes nothing.
    	switch (viewState){
    	case 100:
    		mLoadfailLayout.setVisibility(View.GONE);
    		mLoadingLayout.setVisibility(View.VISIBLE);
    		browser.setVisibility(View.GONE);
    		break;
    	case 200:
    		mLoadfailLayout.setVisibility(View.GONE);
    		mLoadingLayout.setVisibility(View.GONE);
    		browser.setVisibility(View.VISIBLE);
    		break;   
    	case 404:
    		loadFailed = true;
    		mLoadfailLayout.setVisibility(View.VISIBLE);
    		mLoadingLayout.setVisibility(View.GONE);
    		browser.setVisibility(View.GONE);
    		Toast.makeText(MainActivity.this, getString(R.string.noNetwork),Toast.LENGTH_SHORT).show();
    		break;
    	default:
    		break;
    	} 	
    	
    }
    
    /**
     * Picks the start page from the run_num preference: 0 (the default when unset) loads
     * login.html and stores 1, and any other value loads index.html. The page name is appended
     * directly, so oaUrl must end with its own separator, e.g. "X/" gives "X/login.html". The
     * version check runs before the page load.
     */
    private void goUrl(String oaUrl){	
    	
       	 int run_num = userInfo.getInt("run_num",0);
       	 String targetUrl = "";
       	 if (run_num == 0) {
		   	// commit() writes synchronously, so the next launch sees run_num = 1 even if the app
		   	// closes right away.
		   	userInfo.edit().putInt("run_num",1).commit();
         	Log.d("CloudOA", "onCreate >> first run "); 
			targetUrl = oaUrl + "login.html"; 
         }else{
         	Log.d("CloudOA", "不是第一次运行");
         	Log.d("CloudOA", "onCreate >> not first run ");     	
         	targetUrl = oaUrl + "index.html";
         	//根据这个更新量，判断是该载入登录页，还是该去工作空间
         }  
		 //检测服务器端版本
         boolean isNeedUpdate = getServerVerCode();
		 //检测到有新版本，弹出更新对话框
		 if (isNeedUpdate) {
        	  //获取当前版本号
        	  int vercode = Config.getVerCode(this);
        	 // 版本判断
        	 if (newVerCode > vercode) {
        		// Reached only when the server check reports an update and newVerCode is above the
        		// installed version code.
        		doNewVersionUpdate();
        	 }
		 }
         
         loadUrl(browser,targetUrl);
         
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    
    if (this.getResources().getConfiguration().orientation
    == Configuration.ORIENTATION_LANDSCAPE){
    	
    }else{
    	if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
    		
    	}
    }
    
    }

    /**
     * Handles three cases in order: an empty or null URL shows a dialog, no connection shows the
     * failure view, and otherwise the page loads with the timestamp parameter.
     */
    public void loadUrl(final WebView view,final String url){
    	
    	Log.i("CloudOA","loadUrl >>> ");
		if(url == null || url.length() <= 0 ){
			
			ShowDialog(getString(R.string.oaUrlIsNull));
		
		}else if(!Util.isNetworkConnected(MainActivity.this)) {
    		 
    		// Stopping and clearing first keeps any partly loaded page from showing once the
    		// failure view is gone.
    		view.stopLoading();
    		view.clearView();
    		showView(404);
        
    	}else{
    		// Clearing the flag here lets the next progress of 100 reveal the browser.
    		loadFailed = false;
    		//附加时间戳参数后加载页面
    		String newUrl = Util.setUrlParams(url,"etc",Util.getTimestamp());
    		view.loadUrl(newUrl);
    	}
    	
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
    	super.onCreateOptionsMenu(menu);
	   	menu.add(0, MENU_Home, 3, getString(R.string.menuHome)).setIcon(R.drawable.ic_menu_home);
	   	menu.add(0, MENU_Refresh, 4, getString(R.string.menuRefresh)).setIcon(R.drawable.ic_menu_refresh);
	   	menu.add(0, MENU_Exit, 5, getString(R.string.menuExit)).setIcon(R.drawable.ic_menu_close_clear_cancel);
	   	menu.add(0, MENU_DelCache, 0, getString(R.string.menuDelCache)).setIcon(R.drawable.ic_menu_delete);
	   	menu.add(0, MENU_DelDownFile,1, getString(R.string.menuDelDownFile)).setIcon(R.drawable.ic_menu_clear_playlist);
	   	menu.add(0, MENU_Setting,2, getString(R.string.menuSetting)).setIcon(R.drawable.ic_menu_manage);
	    return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	super.onOptionsItemSelected(item);
    	switch (item.getItemId()){
	    	case MENU_Home:
	    	{
	    	    // The base URL is read again through getOaUrl(), so a URL changed in the setting
	    	    // dialog takes effect here.
	    	    loadUrl(browser,getOaUrl() + getString(R.string.indexUrl));
	    	    break;
	    	}
	    	case MENU_Refresh:
	    	{
	    		// getOriginalUrl() is null before any page has loaded; loadUrl then shows the
	    		// oaUrlIsNull dialog.
	    		loadUrl(browser,browser.getOriginalUrl());
	    		break;
	    	}
	    	case MENU_DelCache:
	    	{
	    		Util.clearCacheFolder(getCacheDir(),System.currentTimeMillis());
	    		Toast.makeText(MainActivity.this, getString(R.string.clearCacheOk),Toast.LENGTH_SHORT).show();
	    		break;
	    	}
	    	case MENU_DelDownFile:
	    	{
	    		FileUtils fileUtils = new FileUtils();
        		// Builds the same folder, SD root plus fileSavePath, that the download code saves
        		// into.
        		String tmpPath = fileUtils.getSDPATH() + getString(R.string.fileSavePath);
        		File DelPath = new File(tmpPath);
	    		Util.delDownFiles(DelPath);
	    		Toast.makeText(MainActivity.this, getString(R.string.clearFileOk),Toast.LENGTH_SHORT).show();
	    		break;
	    	}
	    	
	    	case MENU_Setting:
	    	{
	    		SetUrlDialog();
	    		break;
	    	}
	    	case MENU_Exit:
	    	{
	    		ConfirmExit();
	    		break;
	    	}
	    	default:
	    		break;
    	}
    	return super.onOptionsItemSelected(item);
    }
    
    private class MainWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("CloudOA","MainWebViewClient shouldOverrideUrlLoading >>>  ");
        	// Returning true stops the WebView from loading the URL itself; only a failure while
        	// preparing a download sets it to false.
        	boolean flag = true;
        	if (url.startsWith("mailto:") 
					|| url.startsWith("geo:") 
					|| url.startsWith("tel:")) {
    				// Mail, map and phone links go to another app through ACTION_VIEW instead of
    				// the WebView.
    				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    				startActivity(intent);
    		}
    		else if (   url.endsWith(".doc")
           			 || url.endsWith(".docx")
           			 || url.endsWith(".pdf")
    			 	 || url.endsWith(".xls")
    				 || url.endsWith(".xlsx")
    				 || url.endsWith(".ppt")
    				 || url.endsWith(".pptx")	
    				 || url.endsWith(".rar")
    				 || url.endsWith(".zip")){			
    				try{
    					//获取文件名
    					// Keeps the text after the last slash; with no slash, -1 + 1 = 0 keeps the
    					// whole URL. Example: ".../a%20b.pdf" gives "a%20b.pdf", which decodes to
    					// "a b.pdf".
    					String fileName = url.substring(url.lastIndexOf("/") + 1);
    					//文件名中文解码
    					fileName = URLDecoder.decode(fileName);   	
    					//只保留文件名部分，保存在下载目录内
    					fileName = new File(fileName).getName();
    					// Copied to a final local so the anonymous thread can capture it.
    					final String saveName = fileName;
    					// The download runs on its own thread, and the saved file opens on the UI thread.
    					new Thread() {
    						@Override
    						public void run() {
    							HttpDownloader loader = new HttpDownloader();			
    	        				FileUtils fileUtils = new FileUtils();
    	        				final String tmpPath = fileUtils.getSDPATH();
    							//下载文件保存在自定义目录fileSavePath		
    	        				int result = loader.downFile(url,getString(R.string.fileSavePath),saveName);  
    	        				// Only results 0 and 1 open the file; any other result does
    	        				// nothing visible.
    	        				if (result == 0 || result == 1) {
    	        					runOnUiThread(new Runnable() {
    	        						public void run() {
    	        							try {
    	        								// SD root + fileSavePath + saveName is the path
    	        								// downFile wrote to under fileSavePath.
    	        								openFile(tmpPath + getString(R.string.fileSavePath) + saveName);
    	        							} catch (Exception err) {
    	        								// No viewer: the WebView loads the link itself, as returning false did.
    	        								browser.loadUrl(url);
    	        							}
    	        						}
    	        					});
    	        				}
    						}
    					}.start();
    	        		
    				}catch (Exception err)   
    				{   
    				    // On an exception the WebView loads the link itself.
    				    flag = false; 
    				}
    	    }
    	    else{
    	    	 	// Other links are sent through loadUrl so they also get the offline check and
    	    	 	// the timestamp parameter; the true return keeps the WebView from loading the
    	    	 	// bare URL as well.
    	    	 	String newUrl = Util.setUrlParams(url,"etc",Util.getTimestamp());
    	    		loadUrl(browser,newUrl);
    	    }
				return flag;	//如果设置成false,浏览器自动打开下载连接
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.i("CloudOA","MainWebViewClient onReceivedError >>>  ");
			// Stops and blanks the page before showView(404) sets loadFailed and shows the failure
			// view.
			view.stopLoading();
			view.clearView();
			Log.e("CloudOA", "ErrCode: " + errorCode + ",Error: " + description);
			showView(404);
		}

	}
    
    private class MainWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int progress) {
			//自定义 progressbar webpage load process
			Log.i("CloudOA","onProgressChanged >>>  ");
			// A finished load reveals the browser only if no error came first.
			if (progress == 100) {
				Log.i("CloudOA","onProgressChanged == 100  ");
				// A failed load keeps its failure view until the next load starts.
				if (!loadFailed) {
					showView(200);
				}
			}else{
				// While loading, the overlay is shown again if hidden, but the browser's
				// visibility is left as it is.
				if (mLoadingLayout.getVisibility() == View.GONE) {
					mLoadingLayout.setVisibility(View.VISIBLE);
				}
			}
			//否则监视加载过程中出错就要使用WebViewClient了,
			//如404错误时你的程序要作出相应处理
	        super.onProgressChanged(view, progress);
		}
	}
}
