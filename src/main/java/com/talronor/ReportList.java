/*
 * Shows a list of report entries whose contents depend on how the session's current step compares
 * with its max step, and opens the matching report screen when a row is tapped. Taps are
 * dispatched by comparing the row's title text with string resources, so the label, not the icon
 * or position, decides the destination. Some entries first make a network request and move on only
 * when the session status code is "0"; others open their screen at once. The member outstanding
 * entry may first ask for a wallet, and the choice returns through onWalletSelected into
 * loadMemberOutstanding. onCreate stores the parsed step values in AppGlobals, and
 * onCreateOptionsMenu reads them again to pick the action bar menu.
 */
package com.talronor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.callbacks.LastRechargeCallback;
import com.norvalia.callback.MemberOutstandingCallback;
import com.norvalia.model.LastRechargeItem;
import com.norvalia.model.MemberItem;
import com.norvalia.model.MemberOutstandingItem;
import com.norvalia.model.SessionInfo;
import com.norvalia.requests.LastRechargeRequest;
import com.norvalia.task.MemberOutstandingTask;
import com.ecommerce.modulelib.EcommReportLauncher;
import com.talronor.ActivityCallback;
import com.talronor.crash.CrashHandler;
import com.talronor.home.ReportListAdapter;
import com.talronor.model.MenuItem2;
import com.solritra.nppmoneytransfer.NPPMTRefund;
import com.solritra.nppmoneytransfer.NPPMTReport;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class ReportList extends BaseActivity  implements ActivityCallback{
	ListView reportListView;
	/**
	 * Entries shown in the list; onCreate assigns one of three arrays depending on
	 * AppGlobals.currentStep and AppGlobals.maxStep.
	 */
	MenuItem2[] reportItems;
	/**
	 * Replaced by getAllMembers() when the member list entry is tapped, and used only to check
	 * that at least one member exists.
	 */
	ArrayList<MemberItem> memberList;
	/**
	 * Reused by every navigation branch, including the asynchronous callbacks, so it always holds
	 * the most recently built intent.
	 */
	Intent nextIntent;

	/**
	 * Checks connectivity, then starts an outstanding request for the given wallet id with the
	 * column names it should read. When the callback fires, status code "0" opens
	 * MemberOutstanding and finishes this screen; any other code shows the session status message.
	 * The loaded list itself is not used here.
	 */
	private void loadMemberOutstanding(ReportList activity, int walletId) {
		if (BasePage.isNetworkConnected(activity)) {

			MemberOutstandingTask mt = new MemberOutstandingTask(activity, new MemberOutstandingCallback() {
				@Override
				public void onOutstandingLoaded(ArrayList<MemberOutstandingItem> mDomainList) {
					if (SessionInfo.getStatusCode().equals("0")) {
						nextIntent = new Intent(activity, MemberOutstanding.class);
						overridePendingTransition(R.anim.pull_in_right,
								R.anim.push_out_left);
						startActivity(nextIntent);
						finish();
					} else {
						BasePage.showErrorDialog(activity, SessionInfo.getStatusMessage(), R.drawable.error);
					}

				}
			}, "",walletId, "MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL",
					"RECEIVED", "DEBIT", "OUTSTANDING");
			// The argument is the name of the remote method to call; the result arrives later in
			// onOutstandingLoaded.
			mt.requestOutstanding("GetMemberOutstanding");
		} else {
			BasePage.showErrorDialog(activity, getResources().getString(R.string.checkinternet), R.drawable.error);
		}
	}

	@Override
	public void onWalletSelected(int walletType) {
		try {
			loadMemberOutstanding(this, walletType);
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}
	@Override
	public void onDialogDismissed() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 20 is the discount matrix screen
		if (requestCode == 20 && resultCode == RESULT_CANCELED) {
			BasePage.showErrorDialog(ReportList.this, SessionInfo.getStatusMessage(), R.drawable.error);
		}
	}


	@Override
	public void onBackPressed() {
		// A first back press only closes an open navigation drawer; otherwise the screen finishes
		// and HomePage is started with CLEAR_TOP, so an existing HomePage instance comes to the
		// front and the activities above it are cleared.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			finish();
			Intent in = new Intent(this, HomePage.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.reportlist);

		// The handler is installed only when it is not already a CrashHandler, so revisiting this
		// screen does not replace it.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(ReportList.this));
		}

		final ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
		// The title is wrapped in a font tag so it is drawn in white on the status bar coloured
		// background.
		ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>"
				+ getResources().getString(R.string.txt_reports) + "</font>"));


		reportListView = (ListView) findViewById(R.id.list_report);

		memberList = new ArrayList<>();


		String strLedger = getResources().getString(R.string.lbl_myledger);
		String strMemberLedger = getResources().getString(R.string.lbl_memberledger);
		String strtrcv = getResources().getString(R.string.topuprcv);
		String strtopup = getResources().getString(R.string.topuplist);
		String strMemberLst = getResources().getString(R.string.lbl_memberlst);
		String strReport = getResources().getString(R.string.trnreport);
		String strMiniStatement = getResources().getString(R.string.ministatement);
		String strMemberOutstanding = getResources().getString(R.string.moutstanding);
		String strDM = getResources().getString(R.string.discount_matrix);
		String strOSer = getResources().getString(R.string.offlineservices);
		String strEComm = getResources().getString(R.string.prod_ord_status);
		String strMemberDiscLedger = getResources().getString(R.string.lbl_memberdiscledger);
		String strMTReport = getResources().getString(R.string.mt_report);
		String strMTRefund = getResources().getString(R.string.mt_refund);

		try {
			// Steps are parsed only when both strings are non-empty. If currentStep parses but
			// maxStep throws, currentStep is already updated while maxStep keeps its previous
			// value.
			if(!SessionInfo.getCurrentStep().equalsIgnoreCase("") && !SessionInfo.getMaxStep().equalsIgnoreCase(""))
			{
				AppGlobals.currentStep = Integer.parseInt(SessionInfo.getCurrentStep());
				AppGlobals.maxStep = Integer.parseInt(SessionInfo.getMaxStep());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		// For example, currentStep 3 and maxStep 3 select the ten-entry list; currentStep 2 and
		// maxStep 3 select the second list; currentStep 1 and maxStep 3 fall to the last branch.
		// The second and third lists hold the same eight entries.
		if (AppGlobals.currentStep >= AppGlobals.maxStep) {

			// The refund row uses the outstanding icon key, but it carries the mt_refund label, so
			// a tap on it opens NPPMTRefund.
			reportItems = new MenuItem2[]{
					new MenuItem2(R.drawable.ic_rechargereport,strReport, "ic_rechargereport"),
					new MenuItem2(R.drawable.ic_minitstatement, strMiniStatement, "ic_minitstatement"),
					new MenuItem2(R.drawable.ic_topuprevlist, strtrcv, "ic_topuprevlist"),
					new MenuItem2(R.drawable.ic_ledger, strLedger, "ic_ledger"),
					new MenuItem2(R.drawable.ic_utilityreport, strOSer, "ic_utilityreport"),
					new MenuItem2(R.drawable.ic_ecommerce, strEComm, "ic_ecommerce"),
					new MenuItem2(R.drawable.ic_disledger, strMemberDiscLedger, "ic_disledger"),
					new MenuItem2(R.drawable.ic_mtreport, strMTReport, "ic_mtreport"),
					new MenuItem2(R.drawable.ic_member_outstanding, strMTRefund, "ic_member_outstanding"),
					new MenuItem2(R.drawable.ic_discount, strDM, "ic_discount")
			};
		}else if (AppGlobals.currentStep == AppGlobals.maxStep -1){

			reportItems = new MenuItem2[]{
					new MenuItem2(R.drawable.ic_ledger, strLedger, "ic_ledger"),
					new MenuItem2(R.drawable.ic_topuprevlist, strtrcv, "ic_topuprevlist"),
					new MenuItem2(R.drawable.ic_member_ledger, strMemberLedger, "ic_member_ledger"),
					new MenuItem2(R.drawable.ic_member_list, strMemberLst, "ic_member_list"),
					new MenuItem2(R.drawable.ic_member_outstanding, strMemberOutstanding, "ic_member_outstanding"),
					new MenuItem2(R.drawable.ic_topuplist, strtopup, "ic_topuplist"),
					new MenuItem2(R.drawable.ic_disledger, strMemberDiscLedger, "ic_disledger"),
					new MenuItem2(R.drawable.ic_discount, strDM, "ic_discount")

			};
		}else
		{
			reportItems = new MenuItem2[]{
					new MenuItem2(R.drawable.ic_ledger, strLedger, "ic_ledger"),
					new MenuItem2(R.drawable.ic_topuprevlist, strtrcv, "ic_topuprevlist"),
					new MenuItem2(R.drawable.ic_member_ledger, strMemberLedger, "ic_member_ledger"),
					new MenuItem2(R.drawable.ic_member_list, strMemberLst, "ic_member_list"),
					new MenuItem2(R.drawable.ic_member_outstanding, strMemberOutstanding, "ic_member_outstanding"),
					new MenuItem2(R.drawable.ic_topuplist, strtopup, "ic_topuplist"),
					new MenuItem2(R.drawable.ic_disledger, strMemberDiscLedger, "ic_disledger"),
					new MenuItem2(R.drawable.ic_discount, strDM, "ic_discount")

			};
		}
		// Each row must come from listview_item_row with a LinearLayout root holding a txtTitle
		// TextView, because the click handler casts to that layout and reads that view.
		ReportListAdapter adapter = new ReportListAdapter(this, R.layout.listview_item_row, reportItems);
		reportListView.setAdapter(adapter);

		reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
									long arg3) {

				LinearLayout linearLayoutParent = (LinearLayout) view;
				TextView txtView = (TextView) linearLayoutParent.findViewById(R.id.txtTitle);
				String itemClicked = txtView.getText().toString();
				// The checks are separate ifs rather than else-ifs, so every branch whose string
				// matches runs. Only one matches unless two of these resources have the same text.
				if (itemClicked.equals(getResources().getString(R.string.lbl_myledger))) {
					Log.d("in ledger ","" + itemClicked);
					nextIntent = new Intent(ReportList.this, MyLedger.class);
					overridePendingTransition(R.anim.pull_in_right,
							R.anim.push_out_left);
					startActivity(nextIntent);
					finish();
				}
				if (itemClicked.equals(getResources().getString(R.string.lbl_memberledger))) {
					nextIntent = new Intent(ReportList.this, MemberLedger.class);
					overridePendingTransition(R.anim.pull_in_right,
							R.anim.push_out_left);
					startActivity(nextIntent);
					finish();
				}
				if (itemClicked.equals(getResources().getString(R.string.mt_report))) {
					nextIntent = new Intent(ReportList.this, NPPMTReport.class);
					overridePendingTransition(R.anim.pull_in_right,
							R.anim.push_out_left);
					startActivity(nextIntent);
					finish();
				}
				if (itemClicked.equals(getResources().getString(R.string.mt_refund))) {
					nextIntent = new Intent(ReportList.this, NPPMTRefund.class);
					overridePendingTransition(R.anim.pull_in_right,
							R.anim.push_out_left);
					startActivity(nextIntent);
					finish();
				}
				if(itemClicked.equals(getResources().getString(R.string.lbl_memberdiscledger))){
					nextIntent = new Intent(ReportList.this, MemberDiscLedgerReportInput.class);
					overridePendingTransition(R.anim.pull_in_right,
							R.anim.push_out_left);
					startActivity(nextIntent);
					finish();
				}
				// Fetches the last recharges before navigating. On status "0" it opens
				// LastRecharge with returnPage set to "report"; otherwise it shows the session
				// status message.
				if (itemClicked.equals(getResources().getString(R.string.ministatement))) {


					try {
						if (BasePage.isNetworkConnected(ReportList.this)) {
							LastRechargeRequest lr = new LastRechargeRequest(ReportList.this, new LastRechargeCallback() {
								@Override
								public void onResult(ArrayList<LastRechargeItem> mDomainList) {
									if (SessionInfo.getStatusCode().equals("0")) {
										nextIntent = new Intent(ReportList.this, LastRecharge.class);
										overridePendingTransition(R.anim.pull_in_right,
												R.anim.push_out_left);
										nextIntent.putExtra("returnPage", "report");
										startActivity(nextIntent);
										finish();
									} else {
										BasePage.showErrorDialog(ReportList.this, SessionInfo.getStatusMessage(), R.drawable.error);
									}
								}
							}, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE");
							// Starts the request for the named remote method; onResult is called
							// with its outcome.
							lr.execute("GetLastRecharge");
						} else {
							BasePage.showErrorDialog(ReportList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Crashlytics.logException(e);
						// After logging, a new CrashHandler replaces the default handler, even if
						// one was already set.
						Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(ReportList.this));
					}
				}

				if (itemClicked.equals(getResources().getString(R.string.trnreport))) {
					nextIntent = new Intent(ReportList.this, TransactionReportInput.class);
					overridePendingTransition(R.anim.pull_in_right,
							R.anim.push_out_left);
					startActivity(nextIntent);
					finish();
				}


				if (itemClicked.equals(getResources().getString(R.string.lbl_memberlst))) {

					// getAllMembers comes from the base activity. A null or empty result shows the
					// membernotfound error instead of opening MemberList.
					memberList = getAllMembers();

					if ((memberList != null) && (memberList
							.size() > 0)) {

						nextIntent = new Intent(ReportList.this, MemberList.class);
						overridePendingTransition(R.anim.pull_in_right,
								R.anim.push_out_left);
						startActivity(nextIntent);
						finish();
					} else {
						BasePage.showErrorDialog(ReportList.this, ReportList.this.getResources().getString(R.string.membernotfound), R.drawable.error);
					}

				}

				if (itemClicked.equals(getResources().getString(R.string.discount_matrix))) {
					nextIntent = new Intent(ReportList.this, DiscountMatrix.class);
					overridePendingTransition(R.anim.pull_in_right,
							R.anim.push_out_left);
					// Unlike the other entries, this screen is started for a result and this
					// activity is not finished, so onActivityResult can show the status message
					// when request 20 comes back cancelled.
					startActivityForResult(nextIntent, 20);
				}

				if (itemClicked.equals(getResources().getString(R.string.topuprcv))) {

					nextIntent = new Intent(ReportList.this, TopupReceiveList.class);
					overridePendingTransition(R.anim.pull_in_right,
							R.anim.push_out_left);
					startActivity(nextIntent);
					finish();
				}

				if (itemClicked.equals(getResources().getString(R.string.topuplist))) {
					nextIntent = new Intent(ReportList.this, TopupList.class);
					overridePendingTransition(R.anim.pull_in_right,
							R.anim.push_out_left);
					startActivity(nextIntent);
					finish();
				}

				if (itemClicked.equals(getResources().getString(R.string.moutstanding))) {
					try {
						// Wallet type 2 offers two wallets through showWalletSelection, and the
						// choice comes back via onWalletSelected. Any other type loads outstanding
						// directly with wallet id 1.
						if (SessionInfo.getWalletType() == 2) {
							CharSequence options[] = new CharSequence[]{"Regular Wallet", "DMR Wallet"};
							showWalletSelection(ReportList.this, options);
						} else {
							loadMemberOutstanding(ReportList.this,1);

						}
					} catch (Exception e) {
						e.printStackTrace();
						Crashlytics.logException(e);
					}

				}

				if (itemClicked.equals(getResources().getString(R.string.offlineservices))) {
					try {
						nextIntent = new Intent(ReportList.this, OSerRptInput.class);
						overridePendingTransition(R.anim.pull_in_right,
								R.anim.push_out_left);
						startActivity(nextIntent);
						finish();
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						Crashlytics.logException(e);
						BasePage.showErrorDialog(ReportList.this, ReportList.this.getResources().getString(R.string.error_occured), R.drawable.error);
					}

				}

				if (itemClicked.equals(getResources().getString(R.string.prod_ord_status))){
					// The launcher starts the product order report; this screen is not finished,
					// so back returns here.
					EcommReportLauncher.startEcommReportInput(ReportList.this);
				}

			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (AppGlobals.currentStep >= AppGlobals.maxStep)
			getMenuInflater().inflate(R.menu.menu_rt, menu);
		else
			getMenuInflater().inflate(R.menu.menu_signout, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Sign-out calls logout and recharge status calls checkLastRecharge. Other ids do nothing,
		// but the method still returns true, which marks every item as handled.
		switch (id) {
			case R.id.action_signout:
				logout(this);
				break;
			case R.id.action_recharge_status:
				checkLastRecharge(this);
				break;

		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides any progress dialog from a pending request when the screen leaves the foreground,
		// such as when it navigates away while a callback is still outstanding.
		BasePage.dismissProgress();
	}

}
