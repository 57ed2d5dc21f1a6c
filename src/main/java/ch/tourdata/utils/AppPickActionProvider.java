/*
 * Supplies a menu item with a submenu instead of its own view: hasSubMenu returns true, so the
 * menu calls onPrepareSubMenu, which refills two fixed entries with the refresh icon each time.
 * Clicks on those entries come back to onMenuItemClick, which reports them handled without acting.
 */
package ch.tourdata.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import ch.tourdata.design.R;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AppPickActionProvider extends ActionProvider implements MenuItem.OnMenuItemClickListener
{

	Context mContext;
	static final int LIST_LENGTH = 3;

	/**
	 * @param context Context for accessing resources.
	 */
	public AppPickActionProvider(Context context)
	{
		super(context);
		mContext = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateActionView()
	{
		Log.d(this.getClass().getSimpleName(), "onCreateActionView");
		// Returning null leaves the item without a custom action view.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPerformDefaultAction()
	{
		Log.d(this.getClass().getSimpleName(), "onPerformDefaultAction");
		return super.onPerformDefaultAction();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasSubMenu()
	{
		Log.d(this.getClass().getSimpleName(), "hasSubMenu");
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPrepareSubMenu(SubMenu subMenu)
	{
		Log.d(this.getClass().getSimpleName(), "onPrepareSubMenu");
		// Clearing first keeps repeated openings from adding the two entries again.
		subMenu.clear();
		subMenu.add(0, 1, 1, "Item1").setIcon(R.drawable.ico_tab_refresh).setOnMenuItemClickListener(this);
		subMenu.add(0, 2, 1, "Item2").setIcon(R.drawable.ico_tab_refresh).setOnMenuItemClickListener(this);
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see android.view.MenuItem.OnMenuItemClickListener#onMenuItemClick(android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		item.getItemId();

		return true;
	}
}
