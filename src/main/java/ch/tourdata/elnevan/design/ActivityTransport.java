/*
 * Shows the details of the current transport from DataHandler in up to three sections: check-in,
 * departure or flight lines, and arrival. onResume first restores DataHandler state with
 * loadState, then initialize rebuilds every section from the Transport's SingleLine lists, keeping
 * only each layout's title view; onPause saves the state again. Check-in and arrival are filled
 * only for type 1 and hidden otherwise. Departure rows carry their SingleLine as tag and send
 * clicks to onClick, which by line type opens a web page, a map, a phone call or the seat plan.
 */
package ch.tourdata.elnevan.design;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.TdActionBar;

import elnevan.tourdata.ch.tdobjekt.Halteort;
import elnevan.tourdata.ch.tdobjekt.Leistung;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.SingleLine;
import elnevan.tourdata.ch.tdobjekt.Transport;

/**
 * Activity mit allen Transportdetails.
 */
public class ActivityTransport extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Set in initialize from DataHandler's current Leistung and read by every load method and type
	 * check, so it stays null until the first onResume.
	 */
	private Transport transport=null;
	/**
	 * Created in onCreateOptionsMenu; onOptionsItemSelected hands every item to it before the
	 * superclass sees it.
	 */
	private TdActionBar actionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport);
	}

	/**
	 * Runs on every onResume after loadState, so title, header and all three sections are rebuilt
	 * from restored data; each load method clears old rows first, which keeps repeated resumes
	 * from stacking duplicate rows.
	 */
	private void initialize()
	{
		transport = (Transport) DataHandler.getInstance().getCurrentLeistung();
		setTitle(DataHandler.getInstance().getTourOperator().getPartner().getName());

		//Designe Header
		View header = findViewById(R.id.activity_transport_header);
		DesignHelper.SetLeistungHeader(header);
		// A new ActionHandler bound to this activity is made on each initialize, and onClick
		// depends on it, so clicks only work once onResume has run.
		actionHandler = new ActionHandler(this);
		loadCheckIn();
		loadAbFahrtFlug();
		loadAnkunft();
	}

	private ActionHandler actionHandler = null;

	@Override
	protected void onPause()
	{
		// Stores DataHandler state when the activity leaves the foreground; onResume reads it back
		// with loadState.
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// loadState must come before initialize, because initialize reads the current Leistung and
		// tour operator from DataHandler.
		DataHandler.getInstance().loadState(this);
		initialize();
		super.onResume();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
        boolean retValue = super.onCreateOptionsMenu(menu);
        actionbar = new TdActionBar(this,menu, TdActionBar.E_MenuType.DossierChild);
		return retValue;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// When the action bar handles the item this returns false; only items it does not handle
		// reach the superclass.
		if (!actionbar.itemSelected(item))
		{
			return super.onOptionsItemSelected(item);
		}
		else
		{
			return false;
		}
	}

	@SuppressLint("NewApi")
	private void loadCheckIn()
	{
		// Typ 1: Flug
		if(transport.getTyp() == 1)
		{
			//Label Title
			View titel = findViewById(R.id.activity_transport_CheckIn_title);
			DesignHelper.SetTitle(titel, R.string.CheckIn);

			LinearLayout layout = (LinearLayout) findViewById(R.id.activity_transport_CheckIn_layout);
			//alle aus dem layout entfernen
			for (int i = layout.getChildCount() - 1; i >= 0; i--)
			{
				// Walking from the last child down keeps indices valid while removing: with
				// children title, B, C, index 2 removes C, index 1 removes B and index 0 keeps the
				// title.
				View validation = layout.getChildAt(i);
				if (validation.getId() != R.id.activity_transport_CheckIn_title)
				{
					layout.removeView(validation);
				}
			}
			// Check-in rows get no tag or click listener, so they are display only, and each row's
			// image is hidden.
			for (SingleLine entry : transport.getCheckinLines())
			{
				// create a new view of my layout and inflate it in the row
				View view = LayoutInflater.from(this).inflate(R.layout.line_text_text, null);

				AppCompatTextView label = (AppCompatTextView) view.findViewById((R.id.line_text_text_label));
				AppCompatTextView text = (AppCompatTextView) view.findViewById((R.id.line_text_text_text));

				if(label != null)
				{
					// getLabel() is a string resource id, resolved through the resources.
					label.setText(getResources().getString(entry.getLabel()));
				}

				if(text != null)
				{
					text.setText(entry.getText());
				}

				AppCompatImageView img = (AppCompatImageView) view.findViewById(R.id.line_text_text_image);
				img.setVisibility(View.GONE);
				layout.addView(view);
			}
		}
		else
		{
			// For other transport types the whole check-in layout, title included, is hidden
			// rather than cleared.
			LinearLayout layout = (LinearLayout) findViewById(R.id.activity_transport_CheckIn_layout);
			if(layout != null)
			{
				layout.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("NewApi")
	private void loadAbFahrtFlug()
	{
			// The section title is a string resource id supplied by the Transport, used for every
			// transport type.
			int titelEntry = transport.getTitelFromControl();
			View titel = findViewById(R.id.activity_transport_AbFahrtFlug_title);
			DesignHelper.SetTitle(titel,titelEntry);

			LinearLayout layout = (LinearLayout) findViewById(R.id.activity_transport_AbFahrtFlug_layout);
			//alle aus dem layout entfernen
			for (int i = layout.getChildCount() - 1; i >= 0; i--)
			{
				View validation = layout.getChildAt(i);
				if (validation.getId() != R.id.activity_transport_AbFahrtFlug_title)
				{
					layout.removeView(validation);
				}
			}

			// Unlike check-in and arrival, this section is filled for every transport type, and
			// each of its rows is clickable.
			for (SingleLine entry : transport.getLines())
			{
				// create a new view of my layout and inflate it in the row
				View view = LayoutInflater.from(this).inflate(R.layout.line_text_text, null);
				AppCompatTextView label = (AppCompatTextView) view.findViewById((R.id.line_text_text_label));
				AppCompatTextView text = (AppCompatTextView) view.findViewById((R.id.line_text_text_text));

				if(label != null)
				{
					label.setText(getResources().getString(entry.getLabel()));
				}

				if(text != null)
				{
					text.setText(entry.getText());
				}

				// Bild nur bei anklickbaren Zeilen anzeigen
				switch (entry.getLineType())
				{
					// Home, Adresse and Telefon rows always keep their image.
					case Home:
					case Adresse:
					case Telefon:
						break;
					// Abfahrt and Sitzplatz keep the image only with a tag; without one, control
					// falls through to default and hides it, matching onClick, which ignores these
					// types when untagged.
					case Abfahrt:
					case Sitzplatz:
						if(entry.getTag() != null)
						{
							break;
						}
						// ohne Tag: Bild ausblenden
					default:
						AppCompatImageView img = (AppCompatImageView) view.findViewById(R.id.line_text_text_image);
						if(img != null)
						{
							img.setVisibility(View.GONE);
						}
						break;
				}

				// The SingleLine becomes the view's tag so onClick can read its type, text and own
				// tag back; every departure row gets the listener, even types onClick ignores.
				view.setTag(entry);
				view.setOnClickListener(this);
				layout.addView(view);
			}
		}

	@SuppressLint("NewApi")
	private void loadAnkunft()
	{
        // Typ 1: Flug
        if (transport.getTyp() == 1)
		{
			View titel = findViewById(R.id.activity_transport_Ankunft_title);
			DesignHelper.SetTitle(titel, R.string.Ankunft);
			// Arrival mirrors check-in: display-only rows for flights, and the whole layout hidden
			// for other types.
			LinearLayout layout = (LinearLayout) findViewById(R.id.activity_transport_Ankunft_layout);
			//alle aus dem layout entfernen
			for (int i = layout.getChildCount() - 1; i >= 0; i--)
			{
				View validation = layout.getChildAt(i);
				if (validation.getId() != R.id.activity_transport_Ankunft_title)
				{
					layout.removeView(validation);
				}
			}
			for (SingleLine entry : transport.getAnkunftLines())
			{
				// create a new view of my layout and inflate it in the row
				View view = LayoutInflater.from(this).inflate(R.layout.line_text_text, null);

				AppCompatTextView label = (AppCompatTextView) view.findViewById((R.id.line_text_text_label));
				AppCompatTextView text = (AppCompatTextView) view.findViewById((R.id.line_text_text_text));

				if (label != null)
				{
					label.setText(getResources().getString(entry.getLabel()));
				}

				if (text != null)
				{
					text.setText(entry.getText());
				}

				AppCompatImageView img = (AppCompatImageView) view.findViewById(R.id.line_text_text_image);
				img.setVisibility(View.GONE);
				layout.addView(view);
			}
		}
		else
		{
			LinearLayout layout = (LinearLayout) findViewById(R.id.activity_transport_Ankunft_layout);
			if(layout != null)
			{
				layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only departure rows get this listener, so the view's tag is always a SingleLine set in
	 * loadAbFahrtFlug.
	 */
	@Override
	public void onClick(View v)
	{
		//welches Tag auslesen

		SingleLine value = (SingleLine) v.getTag();

		switch (value.getLineType())
		{
			case Home:
			{
				actionHandler.openwww(value.getText());
				break;
			}
			case Adresse:
			{
				// For Adresse the line's own tag is a Partner; its map link is opened, or a short
				// toast appears when the link is empty.
				Partner partner = (Partner) value.getTag();
				String uri = partner.getMapLink();
				if(uri.length()>0)
				{
					actionHandler.openMaps(uri);
				}
				else
				{
					Toast.makeText(this,R.string.NoMapData, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case Telefon:
			{
				actionHandler.call(value.getText());
				break;
			}
			case Abfahrt:
			{
				// Abfahrt lines without a Halteort tag do nothing on click.
				if(value.getTag() != null)
				{
					Halteort h = (Halteort) value.getTag();
					String uri = h.getMapLink();
					if (uri.length() > 0)
					{
						actionHandler.openMaps(uri);
					}
					else
					{
						Toast.makeText(this, R.string.NoMapData, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case Sitzplatz:
			{
				if(value.getTag() != null)
				{
					// The tagged Leistung becomes DataHandler's current Leistung before
					// ActivitySitzplan is started.
					DataHandler.getInstance().setCurrentLeistung((Leistung) value.getTag());
					Intent intent = new Intent(this, ActivitySitzplan.class);
					startActivity(intent);
				}
				break;
			}
			default:
			{
				break;
			}
		}
	}
}
