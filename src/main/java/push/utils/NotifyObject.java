package push.utils;

/**
 * One local notification: type is its id, firstTime the wall-clock time (ms) it is posted at.
 */
public class NotifyObject {
    public int type;
    public String title;
    public String subText;
    public String content;
    public Class<?> activityClass;
    public long firstTime;
    public int icon;
}
