/*
 * Turns a list of TD_Navigation entries into drawer rows built from the drawer_item layout. It
 * reuses recycled rows when possible and fills each row's title, subtitle, icon and a count badge.
 * The list object is shared with the caller, not copied, so getCount and getItem always reflect
 * its current contents. ActivityDrawer refills the list and then sets a new adapter on the drawer
 * list.
 */
package ch.tourdata.design.drawer;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ch.tourdata.design.R;
import ch.tourdata.design.TD_Navigation;

import java.util.ArrayList;

/**
 * Adapter to display the items in the drawer menu
 *
 */
class DrawerListAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<TD_Navigation> mNavItems;


    /**
     * Constructor of DrawerListAdapter
     * @param context context used to inflate the item views
     * @param navItems navigation entries to display
     */
    public DrawerListAdapter(Context context, ArrayList<TD_Navigation> navItems) {
        mContext = context;
        mNavItems = navItems;
    }


    /**
     * Get Count
     */
    @Override
    public int getCount() {
        return mNavItems.size();
    }


    /**
     * Get Item
     */
    @Override
    public Object getItem(int position) {
        return mNavItems.get(position);
    }


    /**
     * get ItemId, always 0
     */
    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart; callers must work with the position,
        // as the drawer's click listener does.
        return 0;
    }


    /**
     * Get View, shows title, subtitle, icon and menu count of a navigation entry
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // A new row is inflated only when the list has no recycled view to hand over.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.drawer_item, null);
        }
        else {
            view = convertView;
        }

        AppCompatTextView titleView = (AppCompatTextView)view.findViewById(R.id.title);
        AppCompatTextView subtitleView = (AppCompatTextView)view.findViewById(R.id.subTitle);
        AppCompatImageView iconView = (AppCompatImageView)view.findViewById(R.id.icon);
        AppCompatTextView MenuCount = (AppCompatTextView)view.findViewById(R.id.menuCount);

        // A count of zero or less hides the badge. Every field is set on each call because a
        // recycled row still shows the values of the row it came from.
        if(mNavItems.get(position).GetMenuCount() > 0) {
            MenuCount.setVisibility(View.VISIBLE);
            // Single digits are padded with spaces, so 5 shows as " 5 " while 12 shows as "12",
            // giving the badge a similar width in both cases.
            if(mNavItems.get(position).GetMenuCount() >= 10)
                MenuCount.setText(String.valueOf(mNavItems.get(position).GetMenuCount()));
            else
                MenuCount.setText(" " + String.valueOf(mNavItems.get(position).GetMenuCount()) + " ");
        }else{
            // INVISIBLE rather than GONE keeps the badge's space in the row's layout.
            MenuCount.setVisibility(View.INVISIBLE);
        }

        titleView.setText(mNavItems.get(position).GetTitel());
        subtitleView.setText(mNavItems.get(position).GetSubTitel());
        iconView.setImageResource(mNavItems.get(position).GetIcon());

        return view;
    }
}
