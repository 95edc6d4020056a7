/*
 * Schedules local notifications from JSON requests. set parses the request, and setPush works out
 * the first fire time and passes a NotifyObject to NotificationUtil.notifyByAlarm. cancel clears a
 * notification by numeric id. One lazily created instance holds the Context from vinit, which set
 * and cancel both need.
 */
package push;

import android.content.Context;

import com.yunbu.home.designer.house.blast.android.R;

import java.util.Calendar;
import java.util.Date;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONObject;

import push.utils.NotificationUtil;
import push.utils.NotifyObject;

public class N7Push
{
	public static void vinit(Context a)
	{
		instance()._vinit(a);
	}
	
	private String _email_ = null;
	public static void setEMail(String e)
	{
		SDKWrapper.n7jlog("N7Push account email:"+e);
		instance()._email_ = e;
	}

	public static void logined(String platform)
	{
		instance()._logined(platform);
	}

	public static void logout()
	{
		instance()._email_ = null;
	}

	public static void set(String o)
	{
		try
		{
			JSONObject json =  new JSONObject(o);
			instance().setPush(json);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			SDKWrapper.n7jlog("set push "+ex.getMessage());
		}
	}

	public static void cancel(String id)
	{
		// The id must be a decimal integer string, or parseInt throws.
		NotificationUtil.clearNotifyMsg(instance()._context_, Integer.parseInt(id));
	}

	private Context _context_ = null;
	private void _vinit(Context a)
	{
		_context_ = a;
	}

	private void setPush(JSONObject json) throws Exception
	{
		long firstTime = 0;
		if( json.has("tomorrow") )
		{
			Calendar st = Calendar.getInstance();
			st.setTime(new Date(System.currentTimeMillis() ));
			st.add(Calendar.DAY_OF_YEAR, 1);
			int tomorrow = json.getInt("tomorrow");
			// The minute and second are kept from now, so at 14:25 a value of 5 becomes tomorrow
			// at 08:25. This branch skips the quiet-hours check below.
			if( tomorrow < 7) tomorrow = 8 ;
			st.set(Calendar.HOUR_OF_DAY, tomorrow);
			firstTime = st.getTimeInMillis();
			SDKWrapper.n7jlog("N7Push time:"+tomorrow+":"+st.get(Calendar.MINUTE));
		}
		else
		{
			int seconds = 0;
			if( json.has("second") )
			{
				seconds = json.getInt("second");
			}
			// "hour" takes precedence over "second"
			if( json.has("hour") )
			{
				seconds = json.getInt("hour")*3600;
			}
			
			// For example, {"hour":2} at 21:30 gives 23:30, which the check below drops; with
			// neither key the time is now.
			firstTime = System.currentTimeMillis() + seconds*1000L;
		
			Calendar st = Calendar.getInstance();
			st.setTime(new Date(firstTime));
			int hour = st.get(Calendar.HOUR_OF_DAY);
			SDKWrapper.n7jlog("N7Push time:"+hour+":"+st.get(Calendar.MINUTE));
			// No notifications between 23:00 and 07:00
			if( hour >= 23 || hour < 7 )
			{
				SDKWrapper.n7jlog("N7Push Too late cancel!!");
				return ;
			}

		}

		// 'id', 'title' and 'text' are required: a missing key throws, and set catches and logs
		// it, so nothing is scheduled.
		int id = json.getInt("id");
		NotifyObject notifyObject = new NotifyObject();
		notifyObject.type = id;
		notifyObject.title = json.getString("title");
		if( json.has("subtext") )
		{
			notifyObject.subText = json.getString("subtext");
		}
		notifyObject.content = json.getString("text");
		notifyObject.activityClass = AppActivity.class;
		notifyObject.firstTime = firstTime;
		notifyObject.icon = R.mipmap.ic_launcher;
		SDKWrapper.n7jlog("N7Push NotifyObject:"+id+","+notifyObject.title);
		
		NotificationUtil.notifyByAlarm(_context_, notifyObject);
	}

	private void _logined(String platform)
	{
	}

	private static N7Push ins = null;
	public static N7Push instance()
	{
		if( ins == null ) ins = new N7Push();
		return ins;
	}
}
