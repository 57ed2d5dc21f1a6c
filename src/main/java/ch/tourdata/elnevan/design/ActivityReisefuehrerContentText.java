/*
 * Shows a leaf travel guide entry taken from DataHandler's current content: an optional header
 * image with legend, the entry title, and its HTML content in a WebView. Each resume reloads state
 * and then fills the header and content afresh. Leaving the screen saves state.
 */
package ch.tourdata.elnevan.design;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.TdActionBar;

import elnevan.tourdata.ch.tdobjekt.IReisefuehrer;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer_Content;

public class ActivityReisefuehrerContentText extends android.support.v7.app.AppCompatActivity
{
    /**
     * Read from DataHandler on every resume and cast to Reisefuehrer_Content for header image,
     * legend and HTML.
     */
    IReisefuehrer content;
    private TdActionBar actionbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reisefuehrer_content_text);
    }

    @Override
    protected void onPause()
    {
        DataHandler.getInstance().saveState(5);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Loading precedes initialize, which reads the current entry.
        DataHandler.getInstance().loadState(this);
        initialize();
        super.onResume();
    }

    private void initialize()
    {
        content = DataHandler.getInstance().getCurrentReisefuehrerContent();
        setTitle(DataHandler.getInstance().getTourOperator().getPartner().getName());
        fillHeaderLayout();
        fillContents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean bRet = super.onCreateOptionsMenu(menu);
        actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.Reisefuehrer);
        return bRet;
    }

    @Override
    public void onBackPressed()
    {
        // Back and Up step the current entry back to its parent, because the previous list reads
        // the current entry again on resume.
        DataHandler.getInstance().setRfParent();
        super.onBackPressed();
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up reaches onBackPressed through the action bar.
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

    private void fillHeaderLayout() {

        final AppCompatImageView iWebView = (AppCompatImageView) findViewById(R.id.activity_reisefuehrer_content_text_image);
        Reisefuehrer_Content reisefuehrerContent = (Reisefuehrer_Content) content;
        // An empty header image path hides the whole header layout; otherwise the header title is
        // the guide's title, not the entry's.
        if (reisefuehrerContent.getHeaderImage().length() > 0)
        {
            DesignHelper.SetTitle(findViewById(R.id.activity_reisefuehrer_content_text_title), DataHandler.getInstance().getCurrentReiseFuehrer().getTitle());
            // If decodeFile yields null, or the image is not wider than tall, the file is loaded
            // as an unscaled Drawable.
            Bitmap bm = BitmapFactory.decodeFile(reisefuehrerContent.getHeaderImage());
            float f_padding = getResources().getDimension(R.dimen.RoodPadding);
            int i_screenwidth = getResources().getDisplayMetrics().widthPixels - (int) (f_padding * 4);

            if (bm != null && bm.getWidth() > bm.getHeight()) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float f_ratio = ((float) bm.getWidth()) / ((float) bm.getHeight());
                // Example: a 600x300 bitmap at density 1.5 asks for 900 px; with 1016 usable it
                // stays 900, the height becomes 450, and the legend is 900 wide.
                int i_width = (int) (bm.getWidth() * metrics.density);
                if (i_screenwidth < i_width)
                    i_width = i_screenwidth;
                // The legend below uses the width of the scaled image
                i_screenwidth = i_width;
                int i_height = (int) (i_width / f_ratio);

                iWebView.setImageBitmap(DesignHelper.getResizedBitmap(bm, i_height, i_width));
            } else {
                Drawable drawable = Drawable.createFromPath(reisefuehrerContent.getHeaderImage());
                iWebView.setImageDrawable(drawable);
            }

            final AppCompatTextView t = (AppCompatTextView) findViewById(R.id.activity_reisefuehrer_content_text_image_text);
            // The legend shows only when non-empty; in the Drawable branch its width stays the
            // screen width minus four paddings.
            if (reisefuehrerContent.getHeaderImageLegend().length() > 0) {
                t.setText(reisefuehrerContent.getHeaderImageLegend());
                t.setWidth(i_screenwidth);
            }
            else
                t.setVisibility(View.GONE);
        }
        else
        {
            // Hide the layout if no header image is available
            findViewById(R.id.activity_reisefuehrer_content_text_layout).setVisibility(View.GONE);
        }


    }

    private void fillContents()
    {
        WebView ww = (WebView) findViewById(R.id.activity_reisefuehrer_content_text_content_content);
        DesignHelper.SetTitle(findViewById(R.id.activity_reisefuehrer_content_text_content_title), content.getTitle());

        // The entry's content string is rendered as UTF-8 HTML; relative links in it resolve
        // against the given base URL.
        ww.loadDataWithBaseURL("fake://fake.de", ((Reisefuehrer_Content)content).getContent(), "text/html", "UTF-8", null);

    }
}
