/*
 * Each Home_Item is drawn into a grid cell. A cell is inflated only when no recycled one is
 * offered, using the layout id the constructor kept.
 */
package quavadex.gridViewHelperClass;

import quavadex.ProgramFiles.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of the home grid: each Home_Item drawn in the given cell layout (x_row_home). A tile
 * without a subtitle hides that line.
 */
public class Home_Grid extends ArrayAdapter<Home_Item> {

    int layoutResourceId;

    public Home_Grid(Context context, int layoutResourceId, ArrayList<Home_Item> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled cell is reused as is; it is inflated only when none is offered.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        Home_Item item = getItem(position);
        ((ImageView) row.findViewById(R.id.imgIcon)).setImageBitmap(item.image);
        ((TextView) row.findViewById(R.id.txtTitle)).setText(item.title);
        TextView subTitle = (TextView) row.findViewById(R.id.txtSubTitle);
        subTitle.setText(item.subTitle);
        // Visibility is set both ways, because a recycled cell may still be hidden or shown from
        // an earlier tile. A null or empty subtitle hides the line.
        subTitle.setVisibility(item.subTitle == null || item.subTitle.isEmpty() ? View.GONE : View.VISIBLE);
        return row;
    }
}
