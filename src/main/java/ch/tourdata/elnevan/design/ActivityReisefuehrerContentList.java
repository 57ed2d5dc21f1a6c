/*
 * Lists the children of the current travel guide entry, read from DataHandler on each resume, as
 * clickable rows under a header showing the entry's title. Clicking a row makes that child the
 * current entry. It then opens either another instance of this screen, for entries with children,
 * or the text screen for leaf entries. Nested entries therefore stack one screen per level. State
 * is saved on pause and reloaded on resume before initialize reads it.
 */
package ch.tourdata.elnevan.design;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.TdActionBar;

import elnevan.tourdata.ch.tdobjekt.IReisefuehrer;
import elnevan.tourdata.ch.tdobjekt.Reisefuehrer_Content;

public class ActivityReisefuehrerContentList extends android.support.v7.app.AppCompatActivity implements View.OnClickListener
{
    /**
     * Set from DataHandler on every resume and cast to Reisefuehrer_Content where children are
     * read, so the current entry must be of that type.
     */
    IReisefuehrer content;
    private TdActionBar actionbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reisefuehrer_content_list);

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
        // Loading comes first because initialize reads the current entry and partner from
        // DataHandler.
        DataHandler.getInstance().loadState(this);
        initialize();
        super.onResume();
    }

    private void initialize()
    {
        content = DataHandler.getInstance().getCurrentReisefuehrerContent();
        setTitle(DataHandler.getInstance().getTourOperator().getPartner().getName());
        DesignHelper.SetTitle(findViewById(R.id.activity_reisefuehrer_content_list_title), content.getTitle());
        fillTableOfContents();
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
        // Back and Up step the current entry back to its parent, because the previous screen
        // reads the current entry again when it resumes.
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

    @SuppressLint("NewApi")
    private void fillTableOfContents()
    {
        // Only the title view is kept. The other rows are removed back to front so the indexes of
        // children not yet visited stay valid, and every resume rebuilds the rows.
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.activity_reisefuehrer_content_list_layout);

        // Remove all views besides header
        for (int i = listLayout.getChildCount() - 1; i > -1; i--)
        {
            View view = listLayout.getChildAt(i);
            if (view.getId() != R.id.activity_reisefuehrer_content_list_title)
                listLayout.removeView(view);
        }

        int count = 0;

        for (Reisefuehrer_Content reisefuehrerContent : ((Reisefuehrer_Content)content).getListReisefuehrerContent())
        {
            LinearLayout layout;

            // Entries with a non-empty description use the two-line layout and show the
            // description as subtitle; others use the single-line layout. Both layouts provide
            // line_text_text.
            if (reisefuehrerContent.getDescription().length() > 0)
            {
                LayoutInflater inflater = LayoutInflater.from(this);
                layout = (LinearLayout) inflater.inflate(R.layout.line_text_text_vertical, null);
            }
            else
            {
                LayoutInflater inflater = LayoutInflater.from(this);
                layout = (LinearLayout) inflater.inflate(R.layout.line_text, null);
            }

            AppCompatTextView textview = (AppCompatTextView) layout.findViewById(R.id.line_text_text);
            if (textview != null)
                textview.setText(reisefuehrerContent.toString());

            if (reisefuehrerContent.getDescription().length() > 0)
            {
                textview = (AppCompatTextView) layout.findViewById(R.id.line_text_text_vertical_subtitle);
                if (textview != null)
                    textview.setText(reisefuehrerContent.getDescription());
            }

            count++;
            // Only the last child row becomes transparent, e.g. with 4 children the row where
            // count reaches 4.
            if (count == ((Reisefuehrer_Content)content).getListReisefuehrerContent().size())
                layout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

            layout.setTag(reisefuehrerContent);
            layout.setOnClickListener(this);
            listLayout.addView(layout);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Every row given this listener was tagged with a Reisefuehrer_Content in
        // fillTableOfContents, so the cast holds.
        Reisefuehrer_Content c = (Reisefuehrer_Content) view.getTag();
        // Starte das nächste Menu
        DataHandler.getInstance().setCurrentReisefuehrerContent(c);

        Intent intent = null;

        // Same routing as on the root screen: children open a fresh instance of this class, leaves
        // open the text screen.
        if (c.getListReisefuehrerContent().size() > 0)
            intent = new Intent(this, ActivityReisefuehrerContentList.class);
        else
            intent = new Intent(this, ActivityReisefuehrerContentText.class);

        if (intent != null)
            startActivity(intent);
    }
}
