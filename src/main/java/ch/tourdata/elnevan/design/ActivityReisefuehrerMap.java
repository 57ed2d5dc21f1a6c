/*
 * Shows the current map by loading its map string as SVG into a WebView with built-in zoom
 * controls. The map comes from DataHandler's current content, cast to Reisefuehrer_Maps. If the
 * map string is empty, the screen closes itself. State is saved on pause and reloaded on resume
 * before initialize reads it.
 */
package ch.tourdata.elnevan.design;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.TdActionBar;

import elnevan.tourdata.ch.tdobjekt.Reisefuehrer_Maps;

public class ActivityReisefuehrerMap extends android.support.v7.app.AppCompatActivity
{
    private TdActionBar actionbar;

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reisefuehrer_map);
    }

    @Override
    protected void onPause()
    {
        // Passes 0 here, where the other guide screens pass 5.
        DataHandler.getInstance().saveState(0);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        DataHandler.getInstance().loadState(this);
        initialize();
        super.onResume();
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initialize()
    {
        setTitle(DataHandler.getInstance().getTourOperator().getPartner().getName());

        final WebView iWebView = (WebView) findViewById(R.id.activity_reisefuerer_map_view);
        // Without that view nothing is loaded and the screen stays open.
        if (iWebView != null)
        {
            WebSettings settings = iWebView.getSettings();
            settings.setBuiltInZoomControls(true);
            if (((Reisefuehrer_Maps)DataHandler.getInstance().getCurrentReisefuehrerContent()).getMapString().length() > 0)
            {
                if (Build.VERSION.SDK_INT >= 11)
                    iWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                // The map string itself is the SVG document, loaded with a null base URL.
                iWebView.loadDataWithBaseURL(null, ((Reisefuehrer_Maps) DataHandler.getInstance().getCurrentReisefuehrerContent()).getMapString(), "image/svg+xml", "UTF-8", null);
                iWebView.setBackground(ContextCompat.getDrawable(this, android.R.color.transparent));
            }
            else
            {
                // An empty map string closes the screen; the root screen only lists maps whose
                // string is non-empty.
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean bRet = super.onCreateOptionsMenu(menu);
        actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.Reisefuehrer);
        return bRet;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (!actionbar.itemSelected(item))
        {
            return super.onOptionsItemSelected(item);
        }
        else
        {
            // Items the action bar handles return false; others get the default handling.
            return false;
        }
    }
}
