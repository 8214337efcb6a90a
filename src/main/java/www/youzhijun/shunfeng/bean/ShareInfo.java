/*
 * Holds two kinds of data in one type. The share fields (path, miniType, urllink, imgurl, title,
 * desc, type) are filled by JSON parsing through the no-argument constructor. A dialog entry's
 * name and icon are set by the two-argument constructor. Only getters exist, so each kind leaves
 * the other kind's fields at their defaults.
 */
package www.youzhijun.shunfeng.bean;

/**
 * Share data sent by the page as JSON; the share dialog also uses it for its entries (name, icon).
 */
public class ShareInfo {
    private String path;
    private int miniType;
    private String urllink;
    private String imgurl;
    private String title;
    private String desc;
    private int type;

    /**
     * Set only through the two-argument constructor; null and 0 on parsed instances.
     */
    private String name;
    private int icon;

    public ShareInfo() {
    }

    public ShareInfo(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getPath() {
        return path;
    }

    public int getMiniType() {
        return miniType;
    }

    public String getUrllink() {
        return urllink;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
