/*
 * RecyclerView adapter that shows beneficiaries with name, bank, account number and IFSC, and
 * handles two buttons on each row. Send starts NPPsenddetail with the row's account, id, bank,
 * name and mobile as extras. Delete posts an NDR request for the row's recipient id with the
 * stored sender mobile. The reply goes to the host context, cast to MoneyTransferListener, either
 * as an OTP step or as the refreshed beneficiary list, so that context must implement the
 * interface.
 */
package com.solritra.nppmoneytransfer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.RequestBuilder;
import com.norvalia.requests.ServiceRequest;
import com.solritra.nppmoneytransfer.NPPBasePage;
import com.solritra.nppmoneytransfer.NPPsenddetail;
import com.solritra.nppmoneytransfer.PrefManager;
import com.solritra.nppmoneytransfer.R;
import com.solritra.nppmoneytransfer.listener.MoneyTransferListener;
import com.solritra.nppmoneytransfer.model.Beneficiary;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Beneficiary rows with a send and a delete button. The context is the host screen, which takes
 * the delete result as a MoneyTransferListener.
 */
public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.Holder> {

    private final Context context;
    /**
     * Owned by the adapter; addItems copies entries in, so later changes to the caller's list do
     * not reach the rows.
     */
    private final ArrayList<Beneficiary> items = new ArrayList<>();

    public BeneficiaryAdapter(Context context) {
        this.context = context;
    }

    public void addItems(ArrayList<Beneficiary> list) {
        // Appends, so the same entries show twice unless clearItems runs first.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void prepareItems() {
    }

    public void refreshItems() {
        // Only redraws the rows; items is left unchanged.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.npp_beneficiary_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Beneficiary item = items.get(position);
        holder.name.setText(item.getRecipientName());
        holder.bank.setText(item.getBankName());
        holder.account.setText(item.getAccountNo());
        holder.ifsc.setText(item.getIfsc());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row stays in items after deletion; the host decides what to show from the list it
     * receives in onDeleteResponse.
     */
    private void deleteBeneficiary(final String rid) {
        BasePage.showProgress(context);
        String xml = RequestBuilder.beneficiaryRequestXml("NDR", new PrefManager(context).getString(PrefManager.SENDER_MOBILE, ""), rid);
        NPPBasePage.post(context, xml, "NPP_DeleteRecipient", new NPPBasePage.Reply() {
            @Override
            public void onReply(JSONObject reply) throws Exception {
                // If the host does not implement MoneyTransferListener, this cast throws
                // ClassCastException, which NPPBasePage.post catches and shows as the common
                // error.
                MoneyTransferListener listener = (MoneyTransferListener) context;
                if (reply.getInt("STCODE") != 0) {
                    new NPPBasePage().showErrorMessage(context, reply.getString("STMSG"));
                } else if (reply.getInt("OTPREQ") == 1) {
                    listener.onDeleteResponse(rid, 1, reply.optString("OTP"), null);
                } else {
                    ArrayList<Beneficiary> list = new ArrayList<>();
                    // rows() gives the beneficiaries in the reply. Any row without one of these
                    // keys throws, so the host receives nothing for that reply.
                    for (JSONObject row : ServiceRequest.rows(reply)) {
                        Beneficiary beneficiary = new Beneficiary();
                        beneficiary.setRecipientNo(row.getString("RNO"));
                        beneficiary.setRecipientId(row.getString("RID"));
                        beneficiary.setRecipientName(row.getString("RNM"));
                        beneficiary.setRecipientMobile(row.getString("RMNO"));
                        beneficiary.setBankName(row.getString("RBNM"));
                        beneficiary.setIfsc(row.getString("RIFSC"));
                        beneficiary.setAccountNo(row.getString("RACNO"));
                        beneficiary.setStatus(row.getInt("ASTATUS"));
                        list.add(beneficiary);
                    }
                    // Status 0 with an empty message means the delete finished without an OTP
                    // step.
                    listener.onDeleteResponse(rid, 0, "", list);
                }
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name, bank, account, ifsc;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.ben_name);
            bank = view.findViewById(R.id.ben_bank);
            account = view.findViewById(R.id.ben_acno);
            ifsc = view.findViewById(R.id.ben_ifsc);
            view.findViewById(R.id.ben_send).setOnClickListener(this);
            view.findViewById(R.id.ben_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so a rebound row acts on the item it currently
            // shows.
            Beneficiary item = items.get(getAdapterPosition());
            if (view.getId() == R.id.ben_send) {
                context.startActivity(new Intent(context, NPPsenddetail.class).putExtra("RAcno", item.getAccountNo())
                        .putExtra("Rid", item.getRecipientId()).putExtra("Rbname", item.getBankName())
                        .putExtra("Rname", item.getRecipientName()).putExtra("Rmobno", item.getRecipientMobile()));
            } else {
                deleteBeneficiary(item.getRecipientId());
            }
        }
    }
}
