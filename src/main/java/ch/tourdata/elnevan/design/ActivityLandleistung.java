/*
 * Shows the details of the land service that DataHandler holds as current: a header, an image
 * pager of its attachments, its categories with room or cabin numbers, and the provider's contact
 * lines. onResume reloads the shared state and runs initialize, which rebuilds every section each
 * time, and onPause saves the state again. Contact rows carry their SingleLine as tag, and onClick
 * picks a call, web or map action from the line type. The inner ViewPageAdapter builds one page
 * per usable attachment and scales landscape images to the screen width.
 */
package ch.tourdata.elnevan.design;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.TdActionBar;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Attachment;
import elnevan.tourdata.ch.tdobjekt.Kategorie;
import elnevan.tourdata.ch.tdobjekt.Landleistung;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.SingleLine;

/**
 * Anzeigefenster für eine Landleistung enthält die Attachments
 */

public class ActivityLandleistung extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by initialize on each resume from DataHandler's current service.
     */
    private Landleistung landleistung;
    private ViewPager viewPager;
    /**
     * Created in initialize and used by onClick for the contact actions.
     */
    private ActionHandler actionHandler = null;
    private TdActionBar actionbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landleistung);

    }

    /**
     * Bereitet den View vor, lädt Headerdaten mit den Titeldaten
     */
    private void initialize() {
        // The current service must be a Landleistung, or the cast fails.
        landleistung = (Landleistung) DataHandler.getInstance().getCurrentLeistung();
        setTitle(DataHandler.getInstance().getTourOperator().getPartner().getName());

        // True when at least one attachment has a non-empty path; this is the same filter that
        // LoadImage applies.
        boolean vorhandenAttachment = false;
        if (landleistung.getListAttachment().size() > 0) {
            for (Attachment attachment : landleistung.getListAttachment()) {
                if (attachment != null && attachment.getPfad() != null && attachment.getPfad().isEmpty() == false) {
                    //Attachments erhalten
                    vorhandenAttachment = true;
                    break;
                }
            }
        }
        // Holds the id of the header variant to hide: with attachments, the normal header is
        // filled and the old one hidden, and without attachments the reverse.
        int alterHeader = 0;
        if (vorhandenAttachment){
            DesignHelper.setHeaderThreeText(findViewById(R.id.activity_landleistung_header), landleistung, false);
            alterHeader = R.id.activity_landleistung_header_old;
        }else{
            DesignHelper.setHeaderThreeText(findViewById(R.id.activity_landleistung_header_old), landleistung, false);
            alterHeader = R.id.activity_landleistung_header;
        }
        if (alterHeader > 0){
            View header = findViewById(alterHeader);
            if (header != null){header.setVisibility(View.GONE);}
        }
        // viewPager and actionHandler must be assigned before the loaders run, since LoadImage
        // uses the pager.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        actionHandler = new ActionHandler(this);
        LoadImage();
        LoadCategorie();
        LoadAnbieter();
    }

    @Override
    protected void onPause() {
        // Saves the shared state that onResume restores.
        DataHandler.getInstance().saveState(5);
        super.onPause();
    }

    @Override
    protected void onResume() {
        DataHandler.getInstance().loadState(this);
        initialize();
        super.onResume();
    }

    /**
     * Zeichnet das Optionsmenü
     * @param menu Optionsmenü
     * @return Ergebnis der Basisklasse
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        actionbar = new TdActionBar(this,menu, TdActionBar.E_MenuType.DossierChild);
        return ret;
    }

    /**
     * Gibt den gewählten Menüpunkt an die Actionbar weiter
     * @param item gewählter Menüpunkt
     * @return false, wenn die Actionbar den Menüpunkt behandelt hat, sonst das Ergebnis der Basisklasse
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (! actionbar.itemSelected(item)){
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Fügt die Verfügbaren Ansprechpartner hinzu
     */
    @SuppressLint("NewApi")
    private void LoadAnbieter() {
        // Without a provider, the whole contact section is hidden.
        if (landleistung.getAnbieter() != null) {
            DesignHelper.SetTitle(findViewById(R.id.activity_landleistung_anbieter_title), R.string.KontaktAdresse);
            LinearLayout anbieterlayout = (LinearLayout) findViewById(R.id.activity_landleistung_anbieter_layout);
            // Removes every child except the title, walking backwards so that removals don't shift
            // the children still to be visited; this keeps rows from piling up on each resume.
            for (int i = anbieterlayout.getChildCount() - 1; i >= 0; i--){
                View view = anbieterlayout.getChildAt(i);
                if (view.getId() != R.id.activity_landleistung_anbieter_title){
                    anbieterlayout.removeView(view);
                }
            }
            for (SingleLine line : landleistung.getAnbieter().getLines()) {
                View anbieter = LayoutInflater.from(this).inflate(R.layout.item_address, null);
                AppCompatImageView anbieterimage = (AppCompatImageView) anbieter.findViewById(R.id.item_adress_icon);
                if (anbieterimage != null) {
                    // The line's label is used as a drawable resource id and tinted with the Icon
                    // color via MULTIPLY.
                    Drawable d = ContextCompat.getDrawable(this,line.getLabel());
                    d.setColorFilter(ContextCompat.getColor(this,R.color.Icon), PorterDuff.Mode.MULTIPLY);
                    anbieterimage.setImageDrawable(d);
                }
                AppCompatTextView anbietertext = (AppCompatTextView) anbieter.findViewById(R.id.item_adress_text);
                if (anbietertext != null) {
                    anbietertext.setText(line.getText());
                }
                // Home, Adresse and Telefon lines keep the extra image; every other line type
                // hides it.
                switch (line.getLineType()){
                    case Home:
                    case Adresse:
                    case Telefon:
                        break;
                    default:
                        AppCompatImageView image = (AppCompatImageView)anbieter.findViewById(R.id.line_text_text_image);
                        image.setVisibility(View.GONE);
                        break;
                }
                // onClick reads this tag to choose the action.
                anbieter.setTag(line);
                anbieter.setOnClickListener(this);
                anbieterlayout.addView(anbieter);
            }
        }else{
            LinearLayout anbieterlayout = (LinearLayout) findViewById(R.id.activity_landleistung_anbieter_layout);
            if (anbieterlayout != null) {
                anbieterlayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fügt alle Kategorien hinzu
     */
    @SuppressLint("NewApi")
    private void LoadCategorie() {
        // Without categories, the category section is hidden.
        if (landleistung.getListKategorien().size() > 0) {
            LinearLayout categorielayout = (LinearLayout) findViewById(R.id.activity_landleistung_categorie_layout);
            for (int i = categorielayout.getChildCount() - 1; i >= 0; i--){
                View view = categorielayout.getChildAt(i);
                // Same backwards cleanup as in LoadAnbieter, keeping only the title.
                if (view.getId() != R.id.activity_landleistung_categorie_title){
                    categorielayout.removeView(view);
                }
            }

            if (categorielayout != null) {
                DesignHelper.SetTitle(categorielayout.findViewById(R.id.activity_landleistung_categorie_title), R.string.Kategorie);
                for (Kategorie kat : landleistung.getListKategorien()) {
                    // One text row per category, using the category's toString.
                    LinearLayout cat = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.line_text, null);
                    AppCompatTextView cattext = (AppCompatTextView) cat.findViewById(R.id.line_text_text);
                    if (cattext != null) {
                        cattext.setText(kat.toString());
                    }
                    categorielayout.addView(cat);

                    // A room row is added only when the room number is non-empty; service type 2
                    // or 5 labels it as cabin number, all other types as room number. For example,
                    // type 5 with "12" shows the KabinenNr label and "12".
                    if (kat.getZimmerNr().length() > 0){
                        RelativeLayout pt = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.line_text_text,null);
                        AppCompatTextView pt_text = (AppCompatTextView)pt.findViewById(R.id.line_text_text_text);
                        AppCompatTextView pt_label = (AppCompatTextView)pt.findViewById(R.id.line_text_text_label);
                        pt_text.setText(kat.getZimmerNr());
                        if (landleistung.getTyp() == 2 || landleistung.getTyp() == 5){
                            pt_label.setText(R.string.KabinenNr);
                        }else{
                            pt_label.setText(R.string.ZimmerNr);
                        }
                        AppCompatImageView image = (AppCompatImageView)pt.findViewById(R.id.line_text_text_image);
                        if (image != null){
                            image.setVisibility(View.GONE);
                        }
                        categorielayout.addView(pt);
                    }
                }
            }
        }else{
            LinearLayout categorielayout = (LinearLayout) findViewById(R.id.activity_landleistung_categorie_layout);
            if (categorielayout != null) {
                categorielayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Richtet den Imagecarusel ein und fügt die Images hinzu
     */
    private void LoadImage() {
        // Only attachments with a non-empty path become pages; if none remain, no adapter is set.
        if (landleistung.getListAttachment().size() > 0) {
            List<Attachment> listAttachment = new ArrayList<>();
            for (Attachment attachment : landleistung.getListAttachment()) {
                if (attachment != null && attachment.getPfad() != null && attachment.getPfad().isEmpty() == false) {
                    listAttachment.add(attachment);
                }
            }

            if (listAttachment.size() > 0) {
                ViewPageAdapter viewpageadapter = new ViewPageAdapter(listAttachment, this);
                viewPager.setAdapter(viewpageadapter);
            }

        }
    }


    /**
     * Führt die zur angeklickten Zeile passende Aktion aus (Anruf, Webseite oder Karte)
     * @param v Angeklickte View
     */
    @Override
    public void onClick(View v) {
        // Only contact rows register this listener, so the tag is always a SingleLine.
        SingleLine single = (SingleLine) v.getTag();
        // Dispatches on the enum's ordinal, so reordering the line-type constants changes which
        // action runs: 5 and 6 call, 8 opens the web address, and 4 opens the map.
        switch (single.getLineType().ordinal()) {
            case 5:
            case 6:
                actionHandler.call(single.getText());
                break;
            case 8:
                actionHandler.openwww(single.getText());
                break;
            case 4:
                // For this line type, the line's own tag must be a Partner; an empty map link
                // shows a toast instead.
                String maplink = ((Partner)single.getTag()).getMapLink();
                if (maplink.length() > 0) {
                    actionHandler.openMaps(maplink);
                }else{
                    Toast.makeText(this, R.string.NoMapData, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * ViewPageAdapter für das Anzeigen der Bilder mit Carusel
     */
    public class ViewPageAdapter extends PagerAdapter {
        /**
         * The filtered attachments, one page each, in list order.
         */
        private List<Attachment> listAttachment = null;
        /**
         * Obtained lazily in instantiateItem.
         */
        private LayoutInflater inflator;
        private Context context;

        public ViewPageAdapter(List<Attachment> listAttachment, Context context) {
            this.listAttachment = listAttachment;
            this.context = context;
        }

        @Override
        public int getCount() {
            return listAttachment.size();
        }

        /**
         * Removes the page view that instantiateItem returned as the page key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View lineview = inflator.inflate(R.layout.image_layout, null);
            AppCompatImageView imageView = (AppCompatImageView) lineview.findViewById(R.id.imageView);
            Attachment attachment = listAttachment.get(position);
            // decodeFile returns null for an unreadable file, which sends it to the unscaled
            // branch below.
            Bitmap bitmap = BitmapFactory.decodeFile(this.context.getFilesDir() + "/" + attachment.getPfad());
            // Available width is the screen width minus four times RoodPadding; for example, 1080
            // px with 16 px padding gives 1016.
            int breite = getResources().getDisplayMetrics().widthPixels - (int) (getResources().getDimension(R.dimen.RoodPadding) * 4);
            // Only landscape bitmaps are scaled; portrait, square or undecodable images are loaded
            // unscaled from the same path.
            if (bitmap != null && bitmap.getWidth() > bitmap.getHeight()) {
                //Querformat, muss die breite des Bildes an die breite des Bildschirm anpassen, da immer die breite als Referenz genommen wird
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Aspect ratio width/height; the width is scaled by the screen density and capped
                // at breite. For example, 800×400 at density 2 gives faktor 2 and newwidth 1600,
                // capped to 1016, with a height of 508.
                float faktor = bitmap.getWidth() / (float) bitmap.getHeight();
                int newwidth = (int) (bitmap.getWidth() * (metrics.density));
                if (breite < newwidth) {
                    newwidth = breite;
                }
                // The height and width are passed as newwidth/faktor and newwidth, which keeps the
                // aspect ratio.
                imageView.setImageBitmap(DesignHelper.getResizedBitmap(bitmap, (int) (newwidth / faktor), newwidth));
            } else {
                imageView.setImageDrawable(Drawable.createFromPath(this.context.getFilesDir() + "/" + attachment.getPfad()));
            }
            ((ViewPager) container).addView(lineview, 0);
            return lineview;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Because the page view itself is the key, identity comparison is enough.
            return v == o;
        }
    }
}
