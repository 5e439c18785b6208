package quavadex.gridViewHelperClass;

import android.graphics.Bitmap;

/**
 * One tile of the home grid: its icon, title, optional subtitle (a count of new items, or null)
 * and the service code the tile opens.
 */
public class Home_Item {

    Bitmap image;
    String title;
    String subTitle;
    public String serviceCode;

    public Home_Item(Bitmap image, String title, String subTitle, String serviceCode) {
        this.image = image;
        this.title = title;
        this.subTitle = subTitle;
        this.serviceCode = serviceCode;
    }
}
