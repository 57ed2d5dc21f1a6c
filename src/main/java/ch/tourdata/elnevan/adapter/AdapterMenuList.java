/*
 * Builds list rows for Menu entries, choosing the row icon from one of three sources and the text
 * style from the entry's display code. Entries whose getMainmenu() is 666 get a fixed tab icon by
 * id. Other entries use an icon file from the app's files directory when getIcon() is non-empty,
 * and otherwise a drawable picked by menu type, tinted "#E5E5FF" for ChauffeurApp or
 * ReiseleiterApp with PaMandant "eb" or "te". A fresh DesignHelper is built around each row.
 */
package ch.tourdata.elnevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ch.tourdata.design.R;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DesignHelper;

import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Menu;

public class AdapterMenuList extends ArrayAdapter<Menu> {

    /**
     * Kept separately because getView casts it to Activity to inflate rows and reads its files
     * directory for icon paths.
     */
    Context context;

    protected List<Menu> daten = null;

    private int layoutResourceId;

    public AdapterMenuList(Context context, int layoutResourceId, List<Menu> daten) {
        super(context, layoutResourceId, daten);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.daten = daten;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Menu terminBuffer;
        if (convertView == null) {
            terminBuffer = daten.get(position);
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
        } else {
            terminBuffer = daten.get(position);
        }

        // -1 stays when no case below matches, for example a 666 entry with id 7 or a type outside
        // the listed menu types, and is then handed to setImageColorOnImageView as is.
        int resource = -1;
        DesignHelper designHelper = new DesignHelper(convertView, getContext());
        convertView.findViewById(R.id.line_text_text_image).setVisibility(View.VISIBLE);

        if (terminBuffer.getMainmenu() == 666) {
            // The long id is narrowed to int for the switch; ids 1 to 6 each map to one tab
            // drawable.
            switch ((int) terminBuffer.getId()) {
                case 1:
                    resource = R.drawable.ico_tab_bus;
                    break;
                case 2:
                    resource = R.drawable.ico_tab_news;
                    break;
                case 3:
                    resource = R.drawable.ico_tab_infos;
                    break;
                case 4:
                    resource = R.drawable.ico_tab_hilfe;
                    break;
                case 5:
                    resource = R.drawable.ausrufezeichen;
                    break;
                case 6:
                    resource = R.drawable.ico_tab_reise;
                    break;
            }

            // Id 5 is tinted "#FF0000" and hides line_text_text_image. Every row shows that
            // image again before this point.
            if (terminBuffer.getId() != 5) {
                designHelper.setImageColorOnImageView(R.id.menu_zeile_img, resource);
            } else {
                designHelper.setImageColorOnImageView(R.id.menu_zeile_img, resource, "#FF0000");
                convertView.findViewById(R.id.line_text_text_image).setVisibility(View.GONE);
            }
        } else {
            if (terminBuffer.getIcon().length() > 0) {
                // The icon name is resolved against the app's private files directory, so a name
                // "bus.png" becomes "<filesDir>/bus.png"; Drawable.createFromPath returns null
                // when that file is missing or can't be decoded.
                Drawable draw = Drawable.createFromPath(context.getFilesDir() + "/" + terminBuffer.getIcon());
                designHelper.setImageColorOnImageView(R.id.menu_zeile_img, draw);
            } else {
                switch (terminBuffer.getTyp()) {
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
                    case Menu.MENU_WEB:
                        resource = R.drawable.app_localinterneturl;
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
                    // All three list and title types share the generic menu drawable.
                    case Menu.MENU_MENULISTEN:
                    case Menu.MENU_MENULISTENICON:
                    case Menu.MENU_ZWISCHENTITEL:
                        resource = R.drawable.app_menue;
                        break;
                }

                // The app type comes from the DatabaseInformation singleton and the client code
                // from DataHandler's tour operator, so both must be set up before rows are drawn.
                if ((DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp ||
                        DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) &&
                        (DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb") ||
                                DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))) {
                    designHelper.setImageColorOnImageView(R.id.menu_zeile_img, resource, "#E5E5FF");
                } else {
                    designHelper.setImageColorOnImageView(R.id.menu_zeile_img, resource);
                }
            }
        }
        // Display code 0 passes the extra argument 1 to the text setter; every other code uses the
        // plain overload.
        if (terminBuffer.getDarstellungsCode() == 0) {
            designHelper.setTextColorOnTextview(R.id.menu_zeile_text, terminBuffer.getBezeichnung(), 1);
        } else {
            designHelper.setTextColorOnTextview(R.id.menu_zeile_text, terminBuffer.getBezeichnung());
        }
        // The Menu is stored as the tag so a click handler can read the entry from the row view.
        convertView.setTag(terminBuffer);

        return convertView;
    }
}
