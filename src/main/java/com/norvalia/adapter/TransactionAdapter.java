/*
 * Renders recent recharge transactions, showing number, date, mobile number, amounts and a status
 * colored by its value. Successful rows show a complaint icon that opens ComplaintDialog. The
 * operator logo is taken from a bundled drawable named by service prefix and operator code, or
 * else from a cached jpg under the image directory. When neither exists, the row shows a
 * placeholder and a fetch starts through BasePage. Rows are recycled through a TransactionHolder
 * in the view tag, and imageFile is shared state that each getView call rewrites.
 */
package com.norvalia.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import com.norvalia.BasePage;
import com.norvalia.ComplaintDialog;
import com.norvalia.DrawableResources;
import com.norvalia.R;
import com.norvalia.common.AppConfig;
import com.norvalia.model.LastRechargeItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public class TransactionAdapter extends ArrayAdapter<LastRechargeItem> {
    private ArrayList<LastRechargeItem> items = new ArrayList<>();
    private int layoutId;
    private Context context;
    /**
     * Rewritten on every getView call, so it holds only the path for the row currently being
     * bound.
     */
    private File imageFile;
    private BasePage mBasepage;
    
    /**
     * Chosen once in the constructor: the public Pictures directory when external storage is
     * available, otherwise Environment.getDataDirectory(). Each logo path is this directory plus
     * AppConfig.getAppFolder().
     */
    private File imageDirectory;

    static class TransactionHolder {
        ImageView oprImage, complaintImage;
        TextView trnNoView, mobNoView, trnDateView;
        TextView trnAmountView, trnStatusView, oprIdView;
        TextView discRView, discPView;
        LinearLayout discLayout;
    }

    public TransactionAdapter(Context ctx, int layoutId, ArrayList<LastRechargeItem> listItem) {
        super(ctx, layoutId, listItem);
        this.layoutId = layoutId;
        this.context = ctx;
        this.items = listItem;
        // This BasePage is used only for the storage check below and for fetchServiceLogo in
        // getView.
        this.mBasepage = new BasePage();
        imageDirectory = mBasepage.isExternalStorageAvailable() ?
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) :
                Environment.getDataDirectory();



    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        TransactionHolder holder = null;

        // A row is inflated and its views found only once, then kept in the tag. Recycled rows
        // skip the lookups, so layoutId must contain every id read here.
        if (rowView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(layoutId, parent, false);

            holder = new TransactionHolder();
            holder.complaintImage = rowView.findViewById(R.id.cmplnt_image);
            holder.oprImage = rowView.findViewById(R.id.opr_image);
            holder.trnNoView = rowView.findViewById(R.id.trnNo);
            holder.mobNoView = rowView.findViewById(R.id.mobNo);
            holder.trnDateView = rowView.findViewById(R.id.trndate);
            holder.trnAmountView = rowView.findViewById(R.id.trnamount);
            holder.trnStatusView = rowView.findViewById(R.id.trnstatus);
            holder.oprIdView = rowView.findViewById(R.id.oprid);
            holder.discRView = rowView.findViewById(R.id.disc_R);
            holder.discPView = rowView.findViewById(R.id.disc_P);
            holder.discLayout = rowView.findViewById(R.id.disc_layout);

            rowView.setTag(holder);
        } else {
            holder = (TransactionHolder) rowView.getTag();
        }

        if (AppConfig.getBaseUrl().contains("www.client-one.example") || AppConfig.getBaseUrl().contains("www.client-two.example")
                || AppConfig.getBaseUrl().contains("www.client-three.example") || AppConfig.getBaseUrl().contains("www.client-four.example")) {
            holder.discLayout.setVisibility(View.GONE);
        }
holder.discLayout.setVisibility(View.GONE);

        LastRechargeItem obj_trans = items.get(position);
        holder.trnNoView.setText(obj_trans.getTrnNo());
        holder.trnDateView.setText(obj_trans.getTrnDate());
        holder.mobNoView.setText(obj_trans.getMobileNo());
        // Amounts get an "Rs : " prefix and the discount percent a "%" suffix; e.g. a percent of
        // 2.5 shows as "2.5%".
        holder.trnAmountView.setText("Rs : " + obj_trans.getAmount());
        holder.oprIdView.setText(obj_trans.getOperatorId());
        holder.discRView.setText("Rs : " + obj_trans.getDiscountAmount());
        holder.discPView.setText(obj_trans.getDiscountPercent() + "%");

        // A service type equal to the dthserviceid string resource gets the DTH icon, and every
        // other type gets the phone icon.
        if (obj_trans.getServiceType().equals(context.getResources().getString(R.string.dthserviceid))) {
            holder.mobNoView.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.ic_dthsmall, 0, 0, 0);
        } else {
            holder.mobNoView.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.ic_phone, 0, 0, 0);
        }

        // Statuses are matched ignoring case. A status not listed here keeps whatever text color
        // the recycled row had from its previous item.
        if (obj_trans.getStatus().equalsIgnoreCase("PENDING")) {
            holder.trnStatusView.setTextColor(Color.BLUE);
        } else if (obj_trans.getStatus().equalsIgnoreCase("Success")) {
            holder.trnStatusView.setTextColor(Color.rgb(0, 100, 0));
        } else if (obj_trans.getStatus().equalsIgnoreCase("Failed")) {
            holder.trnStatusView.setTextColor(Color.RED);
        } else if (obj_trans.getStatus().equalsIgnoreCase("Hold")) {
            holder.trnStatusView.setTextColor(Color.YELLOW);
        } else if (obj_trans.getStatus().equalsIgnoreCase("Refunded")) {
            holder.trnStatusView.setTextColor(Color.MAGENTA);
        } else if (obj_trans.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.trnStatusView.setTextColor(Color.CYAN);
        }

        holder.trnStatusView.setText(obj_trans.getStatus());

        if (obj_trans.getStatus().equalsIgnoreCase("Success")) {
            holder.complaintImage.setVisibility(View.VISIBLE);
        } else {
            holder.complaintImage.setVisibility(View.GONE);
        }

        // The listener is set again on each bind so that it captures this row's position. It reads
        // the transaction number and mobile number from items at click time.
        holder.complaintImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    ComplaintDialog complaintDialog = new ComplaintDialog(context, items.get(position).getTrnNo(), items.get(position).getMobileNo());
                    complaintDialog.show(fm, "dialog");
                } catch (Exception ex) {
                    // A failure while building or showing the dialog is printed and reported to
                    // Crashlytics, and the row stays usable.
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
            }
        });
        String fileName = "";
        int imageID = 0;
        String servicetype = obj_trans.getServiceType();

        // Maps the service type strings "1", "2" and "3" to 0, 1 and 2; any other string gives -1
        // and takes the default branch below.
        int serviceTypeCode = -1;
        switch (servicetype) {
            case "1": serviceTypeCode = 0; break;
            case "2": serviceTypeCode = 1; break;
            case "3": serviceTypeCode = 2; break;
            default: serviceTypeCode = -1;
        }

        // Sets the drawable name and the cached file path; e.g. service "2" with operator code 15
        // gives fileName "d15" and file <dir>/<appFolder>/d15.jpg. In the default case the
        // drawable lookup uses "0", and the file is named after getLogoName.
        switch (serviceTypeCode) {
            case 0: // Recharge
                fileName = "pr" + obj_trans.getOperatorCode();
                imageFile = new File(imageDirectory.getAbsoluteFile() + "/" + AppConfig.getAppFolder(), fileName + ".jpg");
                break;
            case 1: // DTH
                fileName = "d" + obj_trans.getOperatorCode();
                imageFile = new File(imageDirectory.getAbsoluteFile() + "/" + AppConfig.getAppFolder(), fileName + ".jpg");
                break;
            case 2: // Postpaid
                fileName = "po" + obj_trans.getOperatorCode();
                imageFile = new File(imageDirectory.getAbsoluteFile() + "/" + AppConfig.getAppFolder(), fileName + ".jpg");
                break;
            default:
                fileName = "0";
                imageFile = new File(imageDirectory.getAbsoluteFile() + "/" + AppConfig.getAppFolder(), obj_trans.getLogoName() + ".jpg");
        }

        imageID = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
        RequestCreator requestCreator;
        // A bundled drawable takes priority; only when none matches is the cached file tried.
        if (imageID != 0) {
            requestCreator = Picasso.get().load(imageID);
        } else {
            // When the file is missing, the row shows imagenotavailable, a fetch is started and
            // the row returns early. The logo shows once the row is bound again.
            if (!imageFile.exists()) {
                // Neither a bundled drawable nor a cached file: fetch the logo instead
                try {
                    if (!fileName.equalsIgnoreCase("imagenotavailable")) {
                        Picasso.get().load(DrawableResources.imagenotavailable).into(holder.oprImage);
                        // The second name passed is the same name the file lookup above uses:
                        // fileName for known services and the logo name in the default case.
                        mBasepage.fetchServiceLogo(context, obj_trans.getLogoName(), fileName.equals("0") ? obj_trans.getLogoName() : fileName, "269");
                    } else {
                        RequestCreator fallbackCreator = Picasso.get().load(DrawableResources.imagenotavailable);
                        fallbackCreator.fit();
                        fallbackCreator.placeholder(DrawableResources.imagenotavailable);
                        fallbackCreator.error(DrawableResources.imagenotavailable);
                        fallbackCreator.into(holder.oprImage);
                    }
                } catch (Exception ex) {
                    // A failure here is only printed, and the row is still returned with whatever
                    // image it already has.
                    ex.printStackTrace();
                }
                return rowView;
            }
            // The cached file exists, so Picasso loads it from disk.
            requestCreator = Picasso.get().load(imageFile);
        }
        // These settings apply to both the drawable and the file request: fit to the view, with
        // imagenotavailable shown while loading and on error.
        requestCreator.fit();
        requestCreator.placeholder(DrawableResources.imagenotavailable);
        requestCreator.error(DrawableResources.imagenotavailable);
        requestCreator.into(holder.oprImage);
        return rowView;
    }
}
