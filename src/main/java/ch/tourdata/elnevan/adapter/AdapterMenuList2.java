/*
 * Builds mixed list rows from TdBuffer items, where a Menu item and a Code item share one row
 * layout but use different parts of it. For a Menu, the icon comes from an icon file or from the
 * menu type, and the name fills menu_zeile_text. For a Code, the date and long description fill
 * two other text views. Each branch sets the visibility of both sub-layouts and of the image view,
 * because a recycled row may last have shown the other item kind; one shared DesignHelper is bound
 * to each row with setsubView and released before returning.
 */
package ch.tourdata.elnevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.design.R;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.DesignHelper;

import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Code;
import elnevan.tourdata.ch.tdobjekt.Menu;

public class AdapterMenuList2 extends ArrayAdapter<TdBuffer> {

    Context context;

    protected List<TdBuffer> daten = null;
    DesignHelper designHelper = null;

    private int layoutResourceId;

    public AdapterMenuList2(Context context, int layoutResourceId, List<TdBuffer> daten) {
        super(context, layoutResourceId, daten);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.daten = daten;
        designHelper = new DesignHelper(null, getContext());
    }

    /**
     * Returns the list reference the adapter was built with, not a copy, so changes made through
     * it reach the adapter's data.
     */
    public List<TdBuffer> GetBuffer() {
        return daten;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before inflation, so the same lookup serves new and recycled rows.
        TdBuffer buffer = daten.get(position);
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        designHelper.setsubView(convertView);
        if (buffer instanceof Menu) {
            designHelper.getRootView().findViewById(R.id.line_text_text_image).setVisibility(View.VISIBLE);
            Menu menu = (Menu) buffer;

            if (menu.getIcon().length() > 0) {
                Drawable draw = Drawable.createFromPath(context.getFilesDir() + "/" + menu.getIcon());
                designHelper.setImageColorOnImageView(R.id.menu_zeile_img, draw);
            } else {
                // Types without a case here keep -1, which is then passed on to the image setter.
                int resource = -1;
                switch (menu.getTyp()) {
                    case Menu.MENU_ADRESSE:
                        resource = R.drawable.app_adresse;
                        break;
                    case Menu.MENU_VERANSTALTERADRESSE:
                        resource = R.drawable.app_veranstalteradresse;
                        break;
                    case Menu.MENU_KUNDENADRESSE:
                        resource = R.drawable.app_kundenadresse;
                        break;
                    case Menu.MENU_HALTEORT:
                        resource = R.drawable.app_halteort;
                        break;
                    case Menu.MENU_PDF:
                        resource = R.drawable.app_pdf;
                        break;
                    case Menu.MENU_GAESTEBUCH:
                        resource = R.drawable.app_gaestebuch;
                        break;
                    case Menu.MENU_CHAUFFEURE:
                        resource = R.drawable.app_chauffeurliste;
                        break;
                    case Menu.MENU_URL:
                        resource = R.drawable.app_interneturl;
                        break;
                    case Menu.MENU_MENULISTEN:
                    case Menu.MENU_MENULISTENICON:
                    case Menu.MENU_ZWISCHENTITEL:
                        resource = R.drawable.app_menue;
                        break;
                }

                // Same tint rule as in AdapterMenuList: ChauffeurApp or ReiseleiterApp together
                // with PaMandant "eb" or "te" gives "#E5E5FF".
                if ((DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp ||
                        DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) &&
                        (DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb") ||
                                DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))) {
                    designHelper.setImageColorOnImageView(R.id.menu_zeile_img, resource, "#E5E5FF");
                } else {
                    designHelper.setImageColorOnImageView(R.id.menu_zeile_img, resource);
                }
            }


            if (menu.getDarstellungsCode() == 0) {
                designHelper.setTextColorOnTextview(R.id.menu_zeile_text, menu.getBezeichnung(), 1);
            } else {
                designHelper.setTextColorOnTextview(R.id.menu_zeile_text, menu.getBezeichnung());
            }
            // Menu rows hide the news layout and show the main one; the Code branch does the
            // reverse.
            designHelper.getRootView().findViewById(R.id.line_text_text_LinerarLayout_News).setVisibility(View.INVISIBLE);
            designHelper.getRootView().findViewById(R.id.line_text_text_LinerarLayout).setVisibility(View.VISIBLE);
        } else if (buffer instanceof Code) {
            // INVISIBLE rather than GONE keeps the space the image takes in the layout.
            designHelper.getRootView().findViewById(R.id.line_text_text_image).setVisibility(View.INVISIBLE);
            Code codeBuffer = (Code) buffer;
            // The Code date goes through DateHandler.FormatedDate before display; the long
            // description is shown unchanged.
            designHelper.setTextColorOnTextview(R.id.menu_zeile_text2, DateHandler.FormatedDate(codeBuffer.getDatum()));
            designHelper.setTextColorOnTextview(R.id.menu_zeile_text3, codeBuffer.getLangbez());
            designHelper.getRootView().findViewById(R.id.line_text_text_LinerarLayout_News).setVisibility(View.VISIBLE);
            designHelper.getRootView().findViewById(R.id.line_text_text_LinerarLayout).setVisibility(View.INVISIBLE);

        }
        // Items that are neither Menu nor Code only get their tag set here.
        convertView.setTag(buffer);
        designHelper.releaseSubview();
        return convertView;
    }
}
