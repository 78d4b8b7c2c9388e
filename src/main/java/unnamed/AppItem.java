package unnamed;

import java.util.ArrayList;

/** A promoted app: its name, package name and icon URL. */
public class AppItem {
    private static final ArrayList<AppItem> appList = new ArrayList<>();
    private String appName, packageName, iconUrl;

    /** The one list of promoted apps that the whole app shares. */
    public static ArrayList<AppItem> getAppList() {
        return appList;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** The grid's text. */
    @Override
    public String toString() {
        return appName;
    }
}
