/*
 * Shows a list of SelectedItem entries as home-screen tiles and decides what each tap does by
 * comparing the tile's title with localized string resources. A matched title can open another
 * screen, show a dialog or toast, switch the host's page, or start a network request. Most
 * branches start an activity and then finish the host, so the stored context must be an Activity.
 * The service tile also requires it to implement ActivityCallback. The dialog field is shared
 * between showComplaintDialog and the listener that dismisses it.
 */
package com.talronor.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.async.AsyncTopupRequestList;
import com.norvalia.model.SelectedItem;
import com.norvalia.model.SessionInfo;
import com.norvalia.beans.TopupRequestInfo;
import com.norvalia.interfaces.TopupRequestCallback;
import com.crashlytics.android.Crashlytics;
import com.ecommerce.modulelib.EcommerceProduct;
import com.talronor.Chat_main_Activity;
import com.talronor.ComplaintRegister;
import com.talronor.ComplaintStatus;
import com.talronor.DTH;
import com.talronor.DTHActivation_connection;
import com.talronor.E_KYCActivity;
import com.talronor.IcIcIUPI;
import com.talronor.New_KYCUpload;
import com.talronor.OperatorGrid;
import com.talronor.Prepaid;
import com.talronor.R;
import com.talronor.RedeemDialog;
import com.talronor.Registration;
import com.talronor.ReportList;
import com.talronor.TopupRequest;
import com.talronor.TopupRequestList;
import com.talronor.TopupTransfer;
import com.talronor.TransactionStatus;
import com.talronor.VoucherEntry;
import com.talronor.VoucherReportsInput;
import com.talronor.memberdebit;
import com.talronor.settingList;
import com.talronor.ActivityCallback;
import com.talronor.model.MenuItem2;
import com.solritra.nppmoneytransfer.NPPMTSend;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Each view holder is built from layoutId, and on binding it is wired to a single SelectedItem and
 * its click routing.
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.HomeMenuViewHolder> {

    /**
     * Row layout inflated for every holder; it must contain item_text and item_image, or the
     * holder's lookups return null.
     */
    private int layoutId;
    /**
     * Backing list held by reference; it supplies both the item count and each bound entry, so
     * changes show up after the adapter is notified.
     */
    private List<SelectedItem> items;
    /**
     * Supplies the resources for title matching and starts activities; it is cast to Activity or
     * ActivityCallback depending on the branch.
     */
    private Context context;
    /**
     * Set anew on every showComplaintDialog call, so the item listener dismisses the most recently
     * created dialog.
     */
    Dialog dialog;



    /**
     * Caches the title and icon views once per inflated row, so binding does not search the row
     * again.
     */
    static class HomeMenuViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView iconView;

        HomeMenuViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.item_text);
            iconView = v.findViewById(R.id.item_image);
        }

    }

    public HomeMenuAdapter(Context context, int layoutId, ArrayList<SelectedItem> items, LinearLayout mainlayout) {
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
    }

    /**
     * Only proceeds when BasePage reports a connection; otherwise it shows the no-internet error.
     * The request is sent with the listed column names. In the callback, status "0" opens
     * TopupRequestList and finishes the host, and any other status shows the session's message.
     * Exceptions are printed, logged to Crashlytics and not rethrown.
     */
    private void loadTopupRequests(Context context)
    {
        try {
            if (BasePage.isNetworkConnected(context)) {
                new AsyncTopupRequestList(context, new TopupRequestCallback() {
                    @Override
                    public void onResult(ArrayList<TopupRequestInfo> results) {
                        // The outcome is read from SessionInfo, not from the results argument, so
                        // this relies on the request storing its status there before calling back.
                        if (SessionInfo.getStatusCode().equals("0")) {
                            Intent intent = new Intent(context, TopupRequestList.class);
                            HomeMenuAdapter.this.context.startActivity(intent);
                            ((Activity) HomeMenuAdapter.this.context).finish();
                        } else {
                            BasePage.showErrorDialog(context, SessionInfo.getStatusMessage(), R.drawable.error);
                        }
                    }
                }, "FIRMNAME", "ORDERID", "ORDERAMT", "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS", "ORDERDATE", "WT", "WTN").sendRequest("GetTopupRequestList");
            } else {
                BasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public HomeMenuAdapter.HomeMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching applies the parent's layout params;
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new HomeMenuViewHolder(view);

    }

    @Override
    public void onBindViewHolder(HomeMenuViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The entry comes from the holder's current adapter position rather than the position
        // argument.
        final SelectedItem item = items.get(holder.getAdapterPosition());
        holder.titleText.setText(item.getTitle());
        // An icon id of 0 means the item has no image; then both title and icon are hidden,
        // leaving a blank cell that still receives clicks.
        if (item.getIcon() != 0) {
            holder.iconView.setImageResource(item.getIcon());
            holder.titleText.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        }

        // Each bind installs a fresh listener that captures this row's item, so a recycled holder
        // routes taps for its newest item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Routing depends on the displayed title: the first branch whose resource string
                // equals it wins. Editing a string resource or switching locale therefore changes
                // which branch matches.
                String item1 = item.getTitle();

                // The postpaid, electricity, landline, internet, gas, insurance, water, loan and
                // EMI tiles all open OperatorGrid and differ only by the TAG extra, which carries
                // the tile's own label.
                if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_postpaid))) {
                    intent = new Intent(HomeMenuAdapter.this.context, OperatorGrid.class);
                    intent.putExtra("TAG", HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_postpaid));
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_prepaid))) {
                    intent = new Intent(HomeMenuAdapter.this.context, Prepaid.class);
                    intent.putExtra("TAG", HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_prepaid));
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_dthrecharge))) {
                    intent = new Intent(HomeMenuAdapter.this.context, DTH.class);
                    intent.putExtra("TAG", HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_dthrecharge));
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_electricity))) {
                    intent = new Intent(HomeMenuAdapter.this.context, OperatorGrid.class);
                    intent.putExtra("TAG", HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_electricity));
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_landline))) {
                    intent = new Intent(HomeMenuAdapter.this.context, OperatorGrid.class);
                    intent.putExtra("TAG", HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_landline));
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_internet))) {
                    intent = new Intent(HomeMenuAdapter.this.context, OperatorGrid.class);
                    intent.putExtra("TAG", HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_internet));
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_gas))) {
                    intent = new Intent(HomeMenuAdapter.this.context, OperatorGrid.class);
                    intent.putExtra("TAG", HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_gas));
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_insurance))) {
                    intent = new Intent(HomeMenuAdapter.this.context, OperatorGrid.class);
                    intent.putExtra("TAG", HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_insurance));
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_water))) {
                    intent = new Intent(HomeMenuAdapter.this.context, OperatorGrid.class);
                    intent.putExtra("TAG", HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_water));
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_loan))) {
                    intent = new Intent(HomeMenuAdapter.this.context, OperatorGrid.class);
                    intent.putExtra("TAG", HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_loan));
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_emi))) {
                    intent = new Intent(HomeMenuAdapter.this.context, OperatorGrid.class);
                    intent.putExtra("TAG", HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_emi));
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.txt_reports))) {
                    intent = new Intent(HomeMenuAdapter.this.context, ReportList.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.txt_mdebit))) {
                    intent = new Intent(HomeMenuAdapter.this.context, memberdebit.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.txt_Registration))) {
                    intent = new Intent(HomeMenuAdapter.this.context, Registration.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.txt_topup))) {
                    intent = new Intent(HomeMenuAdapter.this.context, TopupTransfer.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.txt_voucher))) {
                    intent = new Intent(HomeMenuAdapter.this.context, VoucherEntry.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.trnstatus))) {
                    intent = new Intent(HomeMenuAdapter.this.context, TransactionStatus.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.lbl_service))) {
                    ((ActivityCallback) HomeMenuAdapter.this.context).switchPage(0);
                    return;
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.txt_complaint))) {
                    // Opens a two-choice dialog instead of a screen, so the shared
                    // start-and-finish tail is skipped.
                    showComplaintDialog(HomeMenuAdapter.this.context);
                    return;
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.txt_complaint_status))) {
                    intent = new Intent(HomeMenuAdapter.this.context, ComplaintStatus.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.txt_vouchersummary))) {
                    intent = new Intent(HomeMenuAdapter.this.context, VoucherReportsInput.class);
                    // The activity_name extra tells VoucherReportsInput it was opened from the
                    // home page.
                    intent.putExtra("activity_name", "Homepage");
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.setting))) {
                    intent = new Intent(HomeMenuAdapter.this.context, settingList.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.topuprequest))) {
                    intent = new Intent(HomeMenuAdapter.this.context, TopupRequest.class);
                } else if (item1.equals(SessionInfo.getSupportNumber())) {
                    intent = new Intent(HomeMenuAdapter.this.context, Chat_main_Activity.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.redeem))) {
                    // The redeem dialog is shown on the host's fragment manager, and the host is
                    // not finished.
                    FragmentManager fm = ((Activity) HomeMenuAdapter.this.context).getFragmentManager();
                    com.talronor.RedeemDialog dialog = new RedeemDialog();

                    dialog.show(fm, "dialog");

                    return;
                } else if (item1.equalsIgnoreCase(HomeMenuAdapter.this.context.getResources().getString(R.string.topuprequestlist))) {
                    loadTopupRequests(context);
                    return;
                }
               else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.bus_private))) {
                    // Bus, flight, hotel, IRCTC, ST bus and movie tiles only show a short toast
                    // and do nothing else.
                    Toast.makeText(context,"coming soon",Toast.LENGTH_SHORT).show();
                    return;
                }
               else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.dth_activation))) {
                    intent = new Intent(HomeMenuAdapter.this.context, DTHActivation_connection.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.flightbooking))) {
                    Toast.makeText(context,"coming soon",Toast.LENGTH_SHORT).show();
                    return;
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.hotelbooking))) {
                    Toast.makeText(context,"coming soon",Toast.LENGTH_SHORT).show();
                    return;
                }

                else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.mtransfer))) {
                    intent = new Intent(HomeMenuAdapter.this.context, NPPMTSend.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.irctc_booking))) {
                    Toast.makeText(context,"coming soon",Toast.LENGTH_SHORT).show();
                    return;
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.bus_st))) {
                    Toast.makeText(context,"coming soon",Toast.LENGTH_SHORT).show();
                    return;
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.movie_booking))) {
                    Toast.makeText(context,"coming soon",Toast.LENGTH_SHORT).show();
                    return;
                }  else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString
                        (R.string.ecommerce))) {
                    intent = new Intent(HomeMenuAdapter.this.context, EcommerceProduct.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.kyc_upload))) {
                    intent = new Intent(HomeMenuAdapter.this.context, New_KYCUpload.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.ekyc))) {
                    // A KYC status of "1" shows the session's KYC message with the success icon
                    // and stays put. Otherwise the host starts E_KYCActivity with a slide
                    // transition and finishes.
                    if (SessionInfo.getKycStatus().equals("1")) {
                        BasePage.showErrorDialog(HomeMenuAdapter.this.context, SessionInfo.getKycMessage(), R.drawable.success);
                        return;
                    }
                    intent = new Intent(HomeMenuAdapter.this.context, E_KYCActivity.class);
                    HomeMenuAdapter.this.context.startActivity(intent);
                    ((Activity) HomeMenuAdapter.this.context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) HomeMenuAdapter.this.context).finish();
                    return;
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.addmoney))) {
                    intent = new Intent(HomeMenuAdapter.this.context, IcIcIUPI.class);
                } else if (item1.equals(HomeMenuAdapter.this.context.getResources().getString(R.string.whatsapp))) {
                    // Builds a view intent from a fixed prefix plus the session's support number
                    // and hands it to the system; the host is not finished.
                    String url = "https://wa.me/91" + SessionInfo.getSupportNumber();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                    return;
                } else {
                    // A title that matches no branch does nothing when tapped.
                    return;
                }
                // Shared tail for branches that set an intent: the target starts and the host
                // finishes, so Back does not return to this screen.
                HomeMenuAdapter.this.context.startActivity(intent);
                ((Activity) HomeMenuAdapter.this.context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds an untitled dialog with a transparent window background from the reportlist layout.
     * Its list shows two MenuItem2 entries through ReportListAdapter, and a tap is routed by the
     * text of the row's txtTitle view.
     */
    public void showComplaintDialog(final Context context) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reportlist);
        // requireNonNull throws if the dialog has no window, rather than failing later on a null.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        ListView listView = dialog.findViewById(R.id.list_report);

        // The image names are resolved by ReportListAdapter as drawable names. Neither contains
        // "ic_", so both load through Picasso.
        MenuItem2 complaint[] = new MenuItem2[]{
                new MenuItem2(0, context.getResources().getString(R.string.txt_complaint), "complaints_entry"),
                new MenuItem2(0, context.getResources().getString(R.string.txt_complaint_status), "complaint")
        };

        ReportListAdapter adapter = new ReportListAdapter(context,
                R.layout.listview_item_row,
                complaint);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                // The cast assumes listview_item_row's root is a LinearLayout holding txtTitle.
                LinearLayout layout = (LinearLayout) view;
                TextView textView = layout.findViewById(R.id.txtTitle);
                String textstr = textView.getText().toString();

                // Registering a complaint starts ComplaintRegister and dismisses the dialog; the
                // status branch starts ComplaintStatus and leaves the dialog showing.
                if (textstr.equals(context.getResources().getString(R.string.txt_complaint))) {
                    Intent i = new Intent(context, ComplaintRegister.class);
                    context.startActivity(i);
                    HomeMenuAdapter.this.dialog.dismiss();
                }

                if (textstr.equals(context.getResources().getString(R.string.txt_complaint_status))) {
                    Intent i = new Intent(context, ComplaintStatus.class);
                    context.startActivity(i);
                }
            }
        });
        dialog.show();
    }
}
