/*
 * Shows a two-row list that shares a text to Sina Weibo or Tencent Weibo; the text is built from
 * the launching intent. A tap reads that service's token pair from the preferences file. With both
 * parts stored it posts directly; otherwise a confirmation dialog requests an OAuth request token
 * and opens ShareWeb on the authorization page. ShareWeb then starts this activity again with the
 * callback URL in "authurl", and onCreate trades the verifier for an access token and saves it.
 * The callback arrives through a fresh onCreate, so the chosen service, the text and the Tencent
 * OAuth objects are kept in static fields.
 */
package com.fenvatro.WeiboShare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.adapter.MoreAdapter;
import com.fenvatro.e201209201601453855.R;
import com.fenvatro.function.FenvatroActivity;
import com.tencent.weibo.api.T_API;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;
import com.tencent.weibo.utils.OAuthClient;
import com.tencent.weibo.utils.TokenStore;

import java.net.URLEncoder;

import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

/**
 * 微博分享
 */
public class ShareActivity extends FenvatroActivity {
	private ListView listview;
	private MoreAdapter ada;   //适配
	/**
	 * Shared Tencent OAuth state. qq() builds it with the app key, secret and callback URL, the
	 * bind dialog replaces it with the request-token result, and getToken replaces it with the
	 * access-token result.
	 */
	public static OAuth oauth;
	/**
	 * Set only in the Tencent bind dialog. getToken relies on it still being set when the callback
	 * arrives, which holds only while the process lives.
	 */
	public static OAuthClient auth;
	/**
	 * Client IP passed to the Tencent post call. It is read from Configuration on create and read
	 * again in getToken.
	 */
	private String clientIp;


	/**
	 * 0 selects Sina and 1 selects Tencent. sina() and qq() set it before binding, so the callback
	 * branch in onCreate knows which token exchange to run.
	 */
	public static int status=0;  //是新浪还是腾讯的标示
	public static String goods_id;  //商品id
	/**
	 * Static so the text chosen before authorization is still there after the callback recreates
	 * the activity.
	 */
	public static String strs;      //分享的内容

	
	/**
	 * Requires oauth to exist already; qq() builds it just before calling this.
	 */
	public void setToken(String token, String token_secret){
		oauth.setOauth_token(token);
		oauth.setOauth_token_secret(token_secret);
	}
	
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		
		
		Button backbutton = (Button) this.findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareActivity.this.finish();
				
			}
		});
		
		 clientIp = Configuration.wifiIp;
		 
		 // A non-null authurl means ShareWeb saw the callback URL. Its query carries
		 // oauth_verifier, plus oauth_token for Tencent.
		 String authurl = this.getIntent().getStringExtra("authurl");
			if( authurl != null){
			Uri uri = Uri.parse(authurl);
			try {
				if( status == 0 ){
					// Reads back the request token that sina()'s bind dialog stored in
					// OAuthConstant, and exchanges the verifier for an access token.
					AccessToken accessToken = OAuthConstant.getInstance().getRequestToken().getAccessToken( uri.getQueryParameter("oauth_verifier") );
					OAuthConstant.getInstance().setAccessToken( accessToken );
					String token = accessToken.getToken();
					String token_Secret = accessToken.getTokenSecret();
					if(!token.equals("") || !token_Secret.equals("") ){
						final SharedPreferences prefs = this.getSharedPreferences(C.DATA_SAVED, Context.MODE_PRIVATE);
			            final SharedPreferences.Editor edit = prefs.edit();
			            edit.putString(C.weibo_sina_Token, token);
			            edit.putString(C.weibo_sina_TokenSecret, token_Secret);
			            edit.commit();

			            
						showToast(ShareActivity.this, "\u65b0\u6d6a\u5fae\u535a\u5e10\u53f7\u7ed1\u5b9a\u6210\u529f\uff0c\u53ef\u4ee5\u70b9\u51fb\u5fae\u535a\u5206\u4eab\uff01");
					}
				}
				if( status == 1 ){
					String verifier=uri.getQueryParameter("oauth_verifier");
					String oauth_token = uri.getQueryParameter("oauth_token");
					// getToken replaces the static oauth with the access-token result. On failure
					// it blanks the token pair, so the check below saves nothing.
					getToken(verifier, oauth_token);

					 String Token = oauth.getOauth_token();
				        String TokenSecret = oauth.getOauth_token_secret();
				        
				        if(!Token.equals("") || !TokenSecret.equals("") ){
							final SharedPreferences prefs = this.getSharedPreferences(C.DATA_SAVED, Context.MODE_PRIVATE);
				            final SharedPreferences.Editor edit = prefs.edit();
				            edit.putString(C.weibo_qq_Token, Token);
				            edit.putString(C.weibo_qq_TokenSecret, TokenSecret);
				            edit.commit();
				            
							showToast(ShareActivity.this, "\u817e\u8baf\u5fae\u535a\u5e10\u53f7\u7ed1\u5b9a\u6210\u529f\uff0c\u53ef\u4ee5\u70b9\u51fb\u5fae\u535a\u5206\u4eab\uff01");
						}
				}
				
			} catch (WeiboException e) {
				// A failed Sina exchange is only logged; the list is still built below.
				Log.v("tag", e.getMessage() );
			}
		 }else{		 
			goods_id = this.getIntent().getStringExtra("introduce");
			String urls = this.getIntent().getStringExtra("urls");
			
			// For example, introduce "A" and urls "B" give "AB". A missing extra is concatenated
			// as the text null.
			strs = goods_id+urls;
		 }

		
		// Registering the list for a context menu is what lets a long press offer to remove a
		// binding.
		listview=(ListView)findViewById(android.R.id.list);	
		registerForContextMenu(listview);
		
		String[] menu; 
		int[] icon;
			// Row 0 is Sina and row 1 is Tencent, matching positions 0 and 1 in onitemclick.
			menu=new String[]{"\u65b0\u6d6a\u5206\u4eab","\u817e\u8baf\u5206\u4eab"};
			icon=new int[]{R.drawable.icon_sina,R.drawable.icon_tencent};

		ada = new MoreAdapter(ShareActivity.this, menu, icon);
		listview.setAdapter(ada);
		listview.setOnItemClickListener(new onitemclick());
		
		
	}

	
	private class onitemclick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			if(position==0){
				sina();
			}
			if (position==1) {
				qq();
			}
			if (position==2) {
				mail();
			}
			if (position==3) {
				sms();
			}
		}

	}
	
	/**
	 * Opens an SMS composer with no recipient and strs as the body.
	 */
	public void sms() {
		
		Intent intentSMS = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("smsto:"));
		intentSMS.putExtra("sms_body",strs);

		startActivity(intentSMS);
	}
	
	public void mail() {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, "");

		i
				.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+"\u5206\u4eab");
		i.putExtra(Intent.EXTRA_TEXT, strs);
		// The declared type decides which apps the chooser lists.
		i.setType("image/jpeg");
		startActivity(Intent.createChooser(i, "Email:"));
	}
	
	
	/**
	 * 腾讯微博绑定并发布
	 */
	public  void qq(){
		// Marks Tencent so that the callback in onCreate runs getToken.
		status=1;
		final SharedPreferences prefs=getSharedPreferences(C.DATA_SAVED, Context.MODE_PRIVATE);
        String Qq_Token =prefs.getString(C.weibo_qq_Token,"");
        String Qq_TokenSecret = prefs.getString(C.weibo_qq_TokenSecret,"");
        
        // A new OAuth object is built on every tap, dropping any earlier request or access state
        // held in oauth.
        oauth = new OAuth(this.getResources().getString(R.string.QQ_KEY), this.getResources().getString(R.string.QQ_SECRET),"c00000001://ShareActivity");
			// Both stored parts must be non-empty to post directly; otherwise the bind dialog is
			// shown.
			if (!Qq_Token.equals("")&& !Qq_TokenSecret.equals("")) {
				setToken(Qq_Token, Qq_TokenSecret);

				T_API apitest = new T_API();		

				try {
				
					String response = apitest.add(oauth, "json", strs,
							clientIp); 

					if (response != null) {
						JSONObject jso = JSONObject.parseObject(response);
						// getInteger returns an Integer. If errcode or ret is absent, unboxing the
						// null throws, and the catch shows the failure toast.
						int code = jso.getInteger("errcode");
						int ret = jso.getInteger("ret");
						String msg = jso.getString("msg");

						
						// errcode 0 with ret 0 counts as success, and errcode 13 or 25 gets its
						// own toast. Anything else shows the failure toast with the server's msg
						// appended.
						if((code == 0 && ret ==0) || code == 13 || code == 25){
							if(code == 13 || code ==25) {
								showToast(ShareActivity.this, "\u8fd9\u6761\u4fe1\u606f\u5df2\u7ecf\u5728\u5fae\u535a\u4e0a\u5206\u4eab\u4e86");
							}else {
							showToast(ShareActivity.this, "\u5df2\u6210\u529f\u5206\u4eab\u4fe1\u606f\uff01");
						}} else {
							showToast(ShareActivity.this, "\u817e\u8baf\u5fae\u535a\u53d1\u9001\u5931\u8d25\u53d1\u751f\u5f02\u5e38,\u539f\u56e0\uff1a" + msg + ".");
						}
						
					}
					System.out.println(response);
				} catch (Exception e) {
					showToast(ShareActivity.this, "\u817e\u8baf\u5fae\u535a\u53d1\u9001\u5931\u8d25");
					e.printStackTrace();
				}
			} else {
				
				// Only the positive button starts binding; the negative button just closes the
				// dialog.
				new AlertDialog.Builder(this)
			      .setTitle("\u63d0\u793a")
			      .setMessage("\u662f\u5426\u9700\u8981\u73b0\u5728\u7ed1\u5b9a\u5e10\u53f7")
			      .setIcon(R.drawable.icon)
			      .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {  
			           public void onClick(DialogInterface dialog, int whichButton) {
			        	   // Web cookies are cleared so the authorization page starts without an
			        	   // earlier session.
			        	   CookieSyncManager.createInstance(ShareActivity.this);
						   CookieManager cookieManager = CookieManager.getInstance();
						   cookieManager.removeAllCookie();
			                try {
			        			

			                    auth=new OAuthClient();	
								oauth = auth.requestToken(oauth);
								// A status of 1 from the request step means failure, and nothing
								// is opened. Otherwise ShareWeb loads the authorization page for
								// the new request token.
								if (oauth.getStatus() == 1) {
									System.out
											.println("Get Request Token failed!");
								} else {
									String url = "http://open.t.qq.com/cgi-bin/authorize?oauth_token="
											+ oauth.getOauth_token();
									Intent intent = new Intent();
									intent.setClass(ShareActivity.this, ShareWeb.class);
									intent.putExtra("url", url);
									ShareActivity.this.startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
			           }
			        })
			      .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {  
			           public void onClick(DialogInterface dialog, int whichButton) {
			                   
			           }
			        })
			      .show();
			}
	}
	
	/**
	 * Both overloads show a long toast; one takes a string resource id and the other literal text.
	 */
	public static void showToast(Context context, int resid) {
		Toast.makeText(context, resid, Toast.LENGTH_LONG).show();
	}
	
	public static void showToast(Context context, String resid) {
		Toast.makeText(context, resid, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 新浪微博绑定并发布
	 */
	public void sina(){
		// Marks Sina so that the callback in onCreate uses the stored request token.
		status=0;
		//得到存储的Token与Tokensecret
		final SharedPreferences prefs=getSharedPreferences(C.DATA_SAVED, Context.MODE_PRIVATE);
        String Token = prefs.getString(C.weibo_sina_Token,"");
        String TokenSecret = prefs.getString(C.weibo_sina_TokenSecret,"");
		// Publishes the app's Sina key and secret as system properties before any Weibo object is
		// created here.
		System.setProperty("weibo4j.oauth.consumerKey",  this.getResources().getString(R.string.SINA_KEY));
		System.setProperty("weibo4j.oauth.consumerSecret", this.getResources().getString(R.string.SINA_SECRET));
		if(!Token.equals("") && !TokenSecret.equals(""))
		{
				//已绑定
			try {
				final Weibo weibo = new Weibo();
				weibo.setToken(Token, TokenSecret);
				// Inside this block the local String shadows the static int status. It holds the
				// URL-encoded post text, or an empty string if encoding throws.
				String status;
				try {
					//转码，防止乱码
					status = URLEncoder.encode(strs, "UTF-8");
				} catch (Exception e) {
					status="";
					e.printStackTrace();
				}
				 //微博发送！
				if(!weibo.updateStatus(status).getText().equals("")){
					showToast(ShareActivity.this, "\u5df2\u6210\u529f\u5206\u4eab\u4fe1\u606f\uff01");
				}else{
					showToast(ShareActivity.this, "\u8fd9\u6761\u4fe1\u606f\u5df2\u7ecf\u5728\u5fae\u535a\u4e0a\u5206\u4eab\u4e86");
				}						
				 
			} catch (WeiboException e) {
			   	int code = e.getStatusCode();
				String error = e.getMessage();
				
				// Extracts the JSON error part of the message. For 400:{"error":"repeat"}, start
				// is 5 and end is 20, giving "error":"repeat. If "error" is missing or sits at
				// index 0, or "} comes before it, the numeric status code is shown instead.
				int start = error.indexOf("\"error\"");
				int end = error.indexOf("\"}");
				String ret = "";
				if(start > 0 && end >= start){
					ret = error.substring(start, end);
				}else {
					ret= code + "";
				}
				// On 403 the stored Sina pair is blanked, so the next tap treats the account as
				// unbound. A new authorization then starts at once through ACTION_VIEW rather than
				// through ShareWeb.
				if (code == 403) {
					final SharedPreferences preferences=getSharedPreferences(C.DATA_SAVED,Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					//返回403时将之前绑定的帐号的Token与Tokensecret清空，再重新绑定
					editor.putString(C.weibo_sina_Token, "");
					editor.putString(C.weibo_sina_TokenSecret, "");
					editor.commit();
					showToast(ShareActivity.this, ret);
					
					Weibo weibo = OAuthConstant.getInstance().getWeibo();
					try {
						RequestToken requestToken = weibo.getOAuthRequestToken( "c00000001://ShareActivity" );
						Uri uri = Uri.parse( requestToken.getAuthenticationURL() );
						OAuthConstant.getInstance().setRequestToken(requestToken);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity( intent );
					} catch (WeiboException e1) {
						e1.printStackTrace();
					}
					
				} else if (code == 400) { //重复发布同一信息
					 ShareActivity.this.showToast(ShareActivity.this,"\u91cd\u590d\u53d1\u5e03\u4fe1\u606f");
				} else {
					ShareActivity.this.showToast(this,ret);
				}
				e.printStackTrace();
			}
		}
		else {		//未绑定
			
			new AlertDialog.Builder(this)
		      .setTitle("\u63d0\u793a")
		      .setMessage("\u662f\u5426\u9700\u8981\u73b0\u5728\u7ed1\u5b9a\u5e10\u53f7")
		      .setIcon(R.drawable.icon)
		      .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {  
		           public void onClick(DialogInterface dialog, int whichButton) {
		        	   CookieSyncManager.createInstance(ShareActivity.this);
		        	   CookieManager cookieManager = CookieManager.getInstance();
		        	   cookieManager.removeAllCookie();
		   			// The request token is stored in OAuthConstant because the callback branch of
		   			// onCreate reads it back to get the access token.
		   			OAuthConstant.initData();
		   			Weibo weibo = OAuthConstant.getInstance().getWeibo();
		   			try {
		   				RequestToken requestToken = weibo.getOAuthRequestToken( "c00000001://ShareActivity" );
		   				OAuthConstant.getInstance().setRequestToken(requestToken);
		   				
		   				Intent intent = new Intent();
						intent.setClass(ShareActivity.this, ShareWeb.class);
						intent.putExtra("url", requestToken.getAuthenticationURL());
						ShareActivity.this.startActivity(intent);

		   			} catch (WeiboException e) {
		   				e.printStackTrace();
		   			} 
		           }
		        })
		      .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {  
		           public void onClick(DialogInterface dialog, int whichButton) {
		                   
		           }
		        })
		      .show();
			
			
		}
	}
	
	/**
	 * Each long-pressed row gets a single unbind item, which onContextItemSelected handles.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add("\u5220\u9664\u7ed1\u5b9a");
		
		
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		Log.v("TAG", menuInfo.id+"");
		
		// Id 0 blanks the Sina pair and id 1 blanks the Tencent pair. Empty strings make sina()
		// and qq() treat that account as unbound.
		if (menuInfo.id==0) {
			final SharedPreferences preferences = this.getSharedPreferences(C.DATA_SAVED, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(C.weibo_sina_Token, "");
			editor.putString(C.weibo_sina_TokenSecret, "");
			editor.commit();
			showToast(this, "\u5df2\u6210\u529f\u5220\u9664\u65b0\u6d6a\u5fae\u535a\u7ed1\u5b9a");
			
		}
		
		if (menuInfo.id==1) {
			final SharedPreferences preferences = this.getSharedPreferences(C.DATA_SAVED, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(C.weibo_qq_Token, "");
			editor.putString(C.weibo_qq_TokenSecret, "");
			editor.commit();
			showToast(this, "\u5df2\u6210\u529f\u5220\u9664\u817e\u8baf\u5fae\u535a\u7ed1\u5b9a");
			
		}

		
		return super.onContextItemSelected(item);
	}

	
	/**
	 * Exchanges the callback's verifier for a Tencent access token, using the static auth client
	 * from the bind dialog. An exception is treated like a failed exchange by setting status 2.
	 * The token pair is then blanked so onCreate stores nothing; a success is passed to
	 * TokenStore.store.
	 */
	public void getToken(String verifier,String oauth_token){
		
        oauth.setOauth_verifier(verifier);
        oauth.setOauth_token(oauth_token);
        clientIp=Configuration.wifiIp;
       
        try {
			oauth = auth.accessToken(oauth);
		} catch (Exception e) {
			e.printStackTrace();
			oauth.setStatus(2);
		}
        if (oauth.getStatus() == 2) {
			System.out.println("Get Access Token failed!");
			setToken("", "");
		} else {
			TokenStore.store(ShareActivity.this,oauth);
		}
       
	}

}
