package ad.intf;

/**
 * Ad events reported by an ad backend to N7Ad.
 */
public interface n7ad_callback {
    void adsStart(String msg);
    void adsFinish(String msg);
    void adsError(String msg);
    void adsClick(String msg);
}
