/*
 * Lists staff members with an avatar, a name and a radio indicator for a single choice.
 * setSelectedIndex records the tapped position and a flag, and getView then draws the marker.
 * getView also writes the selected flag back into the StaffsModel items, clearing it on every
 * drawn row other than the tapped one. Selection state therefore lives partly in the adapter's
 * fields and partly in the model objects held in the caller's list.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.StaffsModel;
import com.selsarex.utils.ImageLoader;

import java.util.List;

public class StaffNameAdapter extends ArrayAdapter<StaffsModel> {
    private Context context;
    private List<StaffsModel> list;
    /**
     * Position last passed to setSelectedIndex; it is 0 before any call and is only read while
     * ischeck is true.
     */
    private int selectedIndex;
    /**
     * This is a boxed Boolean, and setSelectedIndex unboxes its argument in the if, so that
     * argument must not be null.
     */
    private Boolean ischeck = false;

    public StaffNameAdapter(Context context, int resource, List<StaffsModel> list) {
        super(context, resource, list);
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the tapped position and whether selection is active, flips the tapped row's flag once,
     * then redraws all rows so every other flag is recomputed.
     */
    public void setSelectedIndex(int position, Boolean ischeck) {
        selectedIndex = position;
        this.ischeck = ischeck;
        if (ischeck) {
            getItem(position).setSelected(!getItem(position).isSelected());
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_malls_dialog, null);
        }
        StaffsModel obj = getItem(position);
        view.setTag(obj);
        TextView nameTV = (TextView) view.findViewById(R.id.tv_store_name);
        RadioButton check_rb = (RadioButton) view.findViewById(R.id.check_rb);
        ImageView iv_staff_img = (ImageView)view.findViewById(R.id.iv_staff_img);
        iv_staff_img.setVisibility(View.VISIBLE);
        ImageLoader.showCircle(iv_staff_img,obj.getAvatar_url());
        // The radio button cannot be tapped itself; its look comes only from the selection
        // drawables set below.
        check_rb.setClickable(false);
        if (ischeck) {
            // The tapped row shows the flag setSelectedIndex flipped, and every other row is
            // cleared, so at most one staff member stays selected.
            if (selectedIndex == position) {
                if (!obj.isSelected()) {
                    check_rb.setBackgroundResource(R.drawable.icon_weixuanze);
                } else {
                    check_rb.setBackgroundResource(R.drawable.icon_xuanze);
                }
            }else {
                obj.setSelected(false);
                check_rb.setBackgroundResource(R.drawable.icon_weixuanze);
            }
        }else {
            // With selection off, each drawn row shows unselected and its model flag is cleared,
            // so calling setSelectedIndex with false resets the rows that are redrawn.
            obj.setSelected(false);
            check_rb.setBackgroundResource(R.drawable.icon_weixuanze);
        }
        nameTV.setText(obj.getStaff_name());
        return view;
    }

}
