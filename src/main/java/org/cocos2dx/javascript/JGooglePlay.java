/*
 * Bridges script-side requests to Facebook login and sharing, in-app purchases and subscriptions,
 * and the Play Store rating page, and reports each outcome as a comma-separated string through
 * SDKWrapper.n7calltojs under an 'sdk_gp.' tag. One lazily created instance holds the Context
 * passed to vinit. vinit must run before login, pay, subs, share or evaluateApp, since each reads
 * that Context or objects built from it. vinit creates the Facebook CallbackManager, registers the
 * login and share callbacks on it and hooks purchase callbacks into AJVerifyPurchase.
 * onActivityResult must forward activity results to that CallbackManager for login and share to
 * finish.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.Purchase;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.yifants.sdk.purchase.GooglePurchase;

import java.util.Arrays;

import log.JLog;

import org.json.JSONObject;

public class JGooglePlay implements pf_interface
{
    private static JGooglePlay mInstace = null;
    
    /**
     * Creates the instance on the first call and returns the same object afterwards, so state set
     * in vinit is seen by every static entry point.
     */
    public static JGooglePlay getInstance()
    {
        if (mInstace == null)
        {
            mInstace = new JGooglePlay();
        }
        return mInstace;
    }
    
    private Context context = null;
    private static int RC_SIGN_IN = 10000;
    /**
     * Full product id (package name, '.', short sku) of the last pay or subs request; read by the
     * purchase success and error callbacks for analytics events.
     */
    private String _PAYSKU_ = null;
    /**
     * Raw 'isf' string from the last pay request; payok counts the purchase as a first buy when it
     * parses to a number above zero.
     */
    private String _ISF_ = null;

    private void onCreate(Context context)
    {
        this.context = context;
        SDKWrapper.n7jlog("JGooglePlay:onCreate");
        
        this.__initLogin();
        this.__initPay();
        	// __share registers on mFBCallback, which __initLogin creates, so it has to come after
        	// it.
        	__share();

    }
    
    /**
     * Static so the static share entry point can reach it; it stays null until vinit has run.
     */
    public static ShareDialog shareDialog = null;
    
    
    
    public void __share()
    {
		// The cast requires vinit to have received an Activity. A successful share sends
		// '0,success' under 'sdk_gp.shareed', an error sends '1,' plus the exception, and a cancel
		// is only logged.
		Activity ac = (Activity)context;
		shareDialog = new ShareDialog(ac);
		shareDialog.registerCallback(mFBCallback, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				SDKWrapper.n7log("FBShare success");
				SDKWrapper.n7calltojs("sdk_gp.shareed","0,success");
			}

			@Override
			public void onCancel() {
				SDKWrapper.n7log("FBShare cancel");
			}

			@Override
			public void onError(FacebookException error) {
				SDKWrapper.n7log("FBShare onError");
				SDKWrapper.n7calltojs("sdk_gp.shareed","1,"+error);
			}
		});
    }
    
    private ProfileTracker mProfileTracker;

    /**
     * Shared by the login and share callbacks; onActivityResult feeds every activity result into
     * it.
     */
    public CallbackManager mFBCallback = null;

    private void __initLogin()
    {
		mFBCallback = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mFBCallback,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// The LoginResult itself is ignored: _loginResult reads the current access
						// token, and this string is sent only if no valid token is found.
						_loginResult("1,success but error");
					}

					@Override
					public void onCancel() {
						_loginResult("10,user cancel");
					}

					@Override
					public void onError(FacebookException exception) {
                        String msg = exception.getMessage();
                        SDKWrapper.n7jlog("FBLogin error:"+msg);
                        // Only this exact message triggers a logout and a fresh login attempt; any
                        // other error is reported with code 11.
                        if( msg.equals("User logged in as different Facebook user."))
                        {
                            SDKWrapper.n7log("FBLogin logout");
                            LoginManager.getInstance().logOut();
                            __login();
                        }
                        else
                        {
                            SDKWrapper.n7calltojs("sdk_gp.logined","11,"+msg);
                        }
					}
				});
    }
    /**
     * Login counts as successful only when a current token exists and has not expired; otherwise
     * the given error string is sent unchanged under 'sdk_gp.logined'. On success the id comes
     * from the token and the name from the current Profile.
     */
    private void _loginResult(String error)
    {
        String uid = null;
        boolean loggedIn = false;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        loggedIn = (accessToken != null && !accessToken.isExpired());
		if (loggedIn) 
		{
            uid = accessToken.getUserId();
        }
        SDKWrapper.n7jlog("FBLogin Result:"+loggedIn);
        if( !loggedIn )
        {
            SDKWrapper.n7jlog("FBLogin Result error:"+error);
            SDKWrapper.n7calltojs("sdk_gp.logined",error);
        }
        else
        {
            final String user_id = uid;
            Profile profile = Profile.getCurrentProfile();
            if (profile == null) {
                // Profile not loaded yet: wait for it once, then report the login
                mProfileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        loginCb(currentProfile.getName(),user_id);
                        // Stopping after the first change keeps a later profile change from
                        // reporting the login a second time.
                        mProfileTracker.stopTracking();
                    }
                };
            }
            else
            {
                loginCb(profile.getName(),user_id);
            }
        }
    }
    
    private void loginCb(String name,String id)
    {
        // A null or empty name is replaced so the name field is never empty, e.g. '0,quick,12345'.
        if (name == null || name.length() < 1)
            name = "quick";
        SDKWrapper.n7jlog("FBLogin Result:"+name+"  id:"+id);
        SDKWrapper.n7calltojs("sdk_gp.logined","0,"+name+","+id);
    }

    @Override
    public void vinit(Context context)
    {
        onCreate(context);
    }
    
    public static void login(String s)
    {
        SDKWrapper.n7jlog("FBLogin:"+s);
        getInstance().__login();
    }

    private void __login()
    {
        Activity ac = (Activity)getInstance().context;
        // Asks only for the public_profile permission, preferring the native app and falling back
        // otherwise.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithReadPermissions(ac, Arrays.asList("public_profile"));
    }

    @Override
    public void onDestroy()
    {
    }
    
    public static void logout(String s)
    {
        // Only ends the Facebook session; nothing is reported back.
        SDKWrapper.n7log("FBLogin logout");
        LoginManager.getInstance().logOut();
    }
    @Override
    public void onActivityResult(Context ctx,int requestCode,int resultCode,Intent data)
    {
        SDKWrapper.n7jlog("JGooglePlay:onActivityResult:"+requestCode+","+resultCode);

        if( mFBCallback != null )
            mFBCallback.onActivityResult(requestCode, resultCode, data);
    }
    
    
    /*
     * 
     * Pays
     * 
     */
    public void __initPay()
    {
        SDKWrapper.n7jlog("__initPay");
        // Uses the Context from vinit, so onCreate must set it before calling this.
        AJVerifyPurchase.instance().onCreated(this.context,new AJVerifyPurchase.n7pay_cb()
        {
            @Override
            public void payok(Purchase purchase)
            {
                // Only the first product id of the purchase is used; to_jsku keeps the part after
                // the last '.', so 'com.example.app.noads_1' becomes 'noads_1'.
                String skuName = to_jsku(purchase.getSkus().get(0));
                
                String transactionData = "0,"+skuName+","+purchase.getDeveloperPayload()+","+purchase.getPurchaseToken();
                SDKWrapper.n7jlog("payok Problem setting up In-app Billing:"+transactionData);
                // Short ids starting with 'noads' are sent under 'sdk_gp.subsed' and all others
                // under 'sdk_gp.payed', both as '0,sku,payload,token'.
                if (skuName.indexOf("noads") == 0)
                {
                    SDKWrapper.n7calltojs("sdk_gp.subsed",transactionData);
                }
                else
                {
                    SDKWrapper.n7calltojs("sdk_gp.payed",transactionData);
                }
                
                // For example, _ISF_ of '1' gives isFirstPay '1', while '0' or null gives '0'. The
                // product_id logged is the last requested id, not the purchase's own id.
                boolean first_buy = _ISF_ != null && Float.parseFloat(_ISF_ ) > 0 ;
                String location =  __getLocation(skuName);
                JLog.onGAEvent("iap_pay_success", new String[] { "product_id",_PAYSKU_,"state", purchase.getPurchaseState()+"","isFirstPay",first_buy ? "1" : "0","location", location});
            }
            @Override
            public void payConsume(GooglePurchase purchase)
            {
                String skuName = to_jsku(purchase.getProductId() );
                
                // Unlike payok, the string has no leading status field: just 'sku,token'.
                String transactionData = skuName+","+purchase.getPurchaseToken();
                SDKWrapper.n7jlog("pay Consume In-app Billing:"+transactionData);
                SDKWrapper.n7calltojs("sdk_gp.consume",transactionData);
            }
            @Override
            public void onError(int status, String errorMessage)
            {
                SDKWrapper.n7jlog("pay error:"+status+","+errorMessage);
                // Errors share the 'sdk_gp.payed' tag with successes and differ only in carrying
                // the status code in place of the leading 0.
                SDKWrapper.n7calltojs("sdk_gp.payed",status+","+errorMessage);
                // The product is taken from the last pay or subs request, because the error
                // carries none.
                String skuName = to_jsku(_PAYSKU_);
                JLog.onGAEvent("iap_pay_fail", new String[] { "product_name",_PAYSKU_,"respondcode", errorMessage,"location", __getLocation(skuName)});
                
            }
            @Override
            public void queryed(String data)
            {
                SDKWrapper.n7jlog("pay history:"+data);
                SDKWrapper.n7calltojs("sdk_gp.queryed",data);
            }
            @Override
            public void subs(String itemId, String data1)
            {
                String skuName = to_jsku(itemId);
                
                String transactionData = "0,"+skuName+","+data1;
                SDKWrapper.n7jlog("query subs:"+transactionData);
                SDKWrapper.n7calltojs("sdk_gp.subsed",transactionData);
            }

            // Strips the package prefix from a full product id
            private String to_jsku(String fullSku)
            {
                // With no '.', lastIndexOf returns -1 and the whole id is kept.
                return  fullSku.substring(fullSku.lastIndexOf('.')+1,fullSku.length() );
            }
        });
    }

    public static void inGame(JSONObject param)
    {
        SDKWrapper.n7jlog("JGooglePlay inGame");
        AJVerifyPurchase.instance().inGame();
    }

    private static String __getPackName()
    {
        return getInstance().context.getPackageName();
    }
    
    /**
     * Expects JSON with string fields 'sku' and 'isf'; bad JSON or a missing field is only logged,
     * and nothing is sent back.
     */
    public static void pay(String jsonstr)
    {
        try
        {
            JSONObject param = new JSONObject(jsonstr);
            String sku = param.getString("sku");
            String isf = param.getString("isf");
            getInstance()._pay(sku,isf);
        }
        catch(Exception ex){
            SDKWrapper.n7jlog("pay error:"+ex.getMessage());
        }
    }

    private void _pay(String sku,String isf)
    {
        // For example, sku 'first_1_6' under package 'com.example.app' becomes
        // 'com.example.app.first_1_6'; the purchase callbacks strip the prefix off again.
        final String skuName = __getPackName() + "." + sku;
        _PAYSKU_ = skuName;
        _ISF_ = isf;
        
        // The location lookup uses the short sku, matching what the callbacks pass to
        // __getLocation.
        JLog.onGAEvent("iap_sku_click", new String[] { "product_id", skuName,"location", __getLocation(sku)});
        AJVerifyPurchase.instance().pay(skuName);
    }
    
    public static String __getLocation(String sku)
    {
        // Only the exact short sku matches, so a prefixed full id also yields 'shop_ui'.
        if( sku.equals("first_1_6") )
            return "first_recharge_ui";
        else
            return "shop_ui";
    }
    
    public static void subs(String sku)
    {
        // Same package-prefix rule as pay, and recorded as pay records it, for the error report.
        final String skuName = __getPackName() + "." + sku;
        getInstance()._PAYSKU_ = skuName;
        AJVerifyPurchase.instance().subs(skuName);
    }

    public static void evaluateApp(String s)
    {
        Activity act = (Activity)getInstance().context;
        
        try
        {
            // Tries the store app first with a market link restricted to the store package, then
            // the web page. If neither resolves, nothing opens, and exceptions are only logged.
            Uri uri = Uri.parse("market://details?id=" + act.getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            marketIntent.setPackage("com.android.vending");
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if( marketIntent.resolveActivity(act.getPackageManager()) != null )
            {
                act.startActivity(marketIntent);
            }
            else
            {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + act.getPackageName()));
                if( webIntent.resolveActivity(act.getPackageManager()) != null )
                {
                    act.startActivity(webIntent);
                }
            }
            
       }
        catch (Exception e)
        {
            SDKWrapper.n7jlog("GoogleMarket Intent not found");
        }
    }

    public static void share(String param)
    {
        
        SDKWrapper.n7jlog("share:param:"+param);
        
        JSONObject json ;
		try 
		{
			json = new JSONObject(param);
		
			// When the dialog cannot show link content, nothing is shown and nothing is reported.
			if(ShareDialog.canShow(ShareLinkContent.class)) 
			{
				ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
				if( json.has("url") )
				{
					// 'url' holds a package id appended to the store web address, and that full
					// address also serves as the hashtag.
					String url = "https://play.google.com/store/apps/details?id=" + json.getString("url");
					builder.setContentUrl(Uri.parse(url));
					ShareHashtag tag = new ShareHashtag.Builder().setHashtag(url).build();
					builder.setShareHashtag(tag);
				}
				
				if( json.has("text") )
				{
					String text = json.getString("text");
					builder.setQuote(text);
				}
				// If vinit has not run, shareDialog is null and the resulting exception is
				// reported by the catch below.
				shareDialog.show(builder.build());
			}


		} 
		catch (Exception e) 
		{
            // Failures use the 'sdk_facebook.shared' tag, code 3 and a '|' separator, unlike the
            // dialog callbacks' comma-separated 'sdk_gp.shareed' replies.
            SDKWrapper.n7calltojs("sdk_facebook.shared","3|"+e.getMessage());
		}
    }
}
