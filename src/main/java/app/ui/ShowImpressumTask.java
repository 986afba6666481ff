/*
 * Builds a non-cancelable dialog from the dialog_impressum layout and sizes it to the activity's
 * visible frame. It scales the dialog's views and fills its heading, version line and texts from
 * string keys, then shows it. After that it re-enables animations and unlocks the drawer. A
 * LanguageDialog serves as holder for the context and the inflated content view. A tap on the root
 * layout and a key listener are wired to the dialog, and a dismiss listener is attached too.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import de.VelbeNor.mclang.R;
import de.VelbeNor.mclang.VelbeNorActivity;

import app.util.ResourceStrings;

public final class ShowImpressumTask implements Runnable {

    public final VelbeNorActivity activity;
    public final DrawerLayout drawer;

    public ShowImpressumTask(VelbeNorActivity activity, DrawerLayout drawer) {
        this.activity = activity;
        this.drawer = drawer;
    }

    @Override
    public void run() {
        // Dialog öffnen
        LanguageDialog holder = new LanguageDialog(activity);
        // If the package lookup throws, the stack trace is printed and this initial value is what
        // follows the prefix.
        String version = "";

        try {
            PackageInfo pInfo = holder.context.getPackageManager().getPackageInfo(holder.context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final Dialog d = new Dialog(holder.context, R.style.AlertDialogCustom);

        Rect displayRectangle = new Rect();
        // holder.context must be an Activity. Its visible display frame gives the size the
        // dialog takes below.
        Window window = ((Activity) holder.context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        holder.contentView = ((LayoutInflater) holder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_impressum, null);
        d.setContentView(holder.contentView);
        // The 1.0f factor keeps the full frame: a 1080 by 2200 pixel frame yields a 1080 by 2200
        // dialog.
        d.getWindow().setLayout((int) (displayRectangle.width() * 1.0f), (int) (displayRectangle.height() * 1.0f));

        // Animation style, dim amount and FLAG_DIM_BEHIND are all set before show, so the first
        // appearance already uses them.
        d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
        d.getWindow().setDimAmount(0.8f);
        d.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Back presses and outside taps no longer close the dialog by default, so closing is left
        // to the listeners attached below.
        d.setCancelable(false);
        // Every id must exist in dialog_impressum. findViewById returns null for a missing one,
        // and the later calls on it would throw.
        ConstraintLayout conImpress = d.findViewById(R.id.con_dialog_impressum);
        TextView impressumUeberschrift = d.findViewById(R.id.txt_dialog_impressum_ueberschrift);
        TextView versionTextView = d.findViewById(R.id.txt_dialog_impressum_version);
        TextView txtImpressumHaftungUeber = d.findViewById(R.id.txt_impressum_haft_ueber);
        TextView txtImpressumHaftungUeber1 = d.findViewById(R.id.txt_impressum_haft_ueber1);
        TextView txtImpressumHaftungText1 = d.findViewById(R.id.txt_impressum_haft_text1);
        TextView txtImpressumHaftungUeber2 = d.findViewById(R.id.txt_impressum_haft_ueber2);
        TextView txtImpressumHaftungText2 = d.findViewById(R.id.txt_impressum_haft_text2);
        TextView txtImpressumHaftungUeber3 = d.findViewById(R.id.txt_impressum_haft_ueber3);
        TextView txtImpressumHaftungText3 = d.findViewById(R.id.txt_impressum_haft_text3);
        TextView txtImpressumHaftungUeber4 = d.findViewById(R.id.txt_impressum_haft_ueber4);
        TextView txtImpressumHaftungText4 = d.findViewById(R.id.txt_impressum_haft_text4);
        TextView txtImpressumHaftungUeber5 = d.findViewById(R.id.txt_impressum_haft_ueber5);
        TextView txtImpressumHaftungText5 = d.findViewById(R.id.txt_impressum_haft_text5);

        // Scaling changes padding, margins, font and text size, not the text itself, so running it
        // before the setText calls does not alter the strings shown.
        TextScaler textScaler = new TextScaler(holder.context);
        textScaler.scaleViews(conImpress);

        ResourceStrings mcStrings = new ResourceStrings(holder.context);

        versionTextView.setText("Version: " + version);
        impressumUeberschrift.setText(mcStrings.getString("impressum"));

        txtImpressumHaftungUeber.setText(mcStrings.getString("impressumHaftungsueber"));
        txtImpressumHaftungUeber1.setText(mcStrings.getString("impressumHaftungsueber1"));
        txtImpressumHaftungText1.setText(mcStrings.getString("impressumHaftungstext1"));
        txtImpressumHaftungUeber2.setText(mcStrings.getString("impressumHaftungsueber2"));
        txtImpressumHaftungText2.setText(mcStrings.getString("impressumHaftungstext2"));
        txtImpressumHaftungUeber3.setText(mcStrings.getString("impressumHaftungsueber3"));
        txtImpressumHaftungText3.setText(mcStrings.getString("impressumHaftungstext3"));
        txtImpressumHaftungUeber4.setText(mcStrings.getString("impressumHaftungsueber4"));
        txtImpressumHaftungText4.setText(mcStrings.getString("impressumHaftungstext4"));
        txtImpressumHaftungUeber5.setText(mcStrings.getString("impressumHaftungsueber5"));
        txtImpressumHaftungText5.setText(mcStrings.getString("impressumHaftungstext5"));

        // Single line plus selected lets a long heading scroll as a marquee when its ellipsize is
        // marquee. Bold is added on top of the heading's current typeface.
        impressumUeberschrift.setSingleLine(true);
        impressumUeberschrift.setSelected(true);
        impressumUeberschrift.setTypeface(impressumUeberschrift.getTypeface(), Typeface.BOLD);

        conImpress.setOnClickListener(new ModeClickListener(d, 0));
        d.setOnKeyListener(new BackKeyDismissListener(d));

        d.setOnDismissListener(new DismissNoticeListener());

        // The last two steps after show repeat the final two steps of ResetPagerTask.
        d.show();

        activity.animationsEnabled = true;
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
