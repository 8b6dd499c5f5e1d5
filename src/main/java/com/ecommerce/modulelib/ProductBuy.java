/*
 * Lets the user order the product held as ProductItem's selected product, shown with its image,
 * name and MRP. The customer and retailer radio buttons set the customerType code sent with the
 * order, and either clear the contact fields or fill them from SessionInfo. Tapping Buy checks the
 * fields in a fixed order and stops at the first failure with a dialog and focus on that field.
 * Once all checks pass, it sends the order through ClickToCallRequest with the ECOM_ProductBuy
 * action. A "0" status in SessionInfo brings up a success dialog whose Yes button closes the
 * screen; other codes show the status message as an error.
 */
package com.ecommerce.modulelib;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.callbacks.StringCallback;
import com.norvalia.common.AppConfig;
import com.norvalia.model.SessionInfo;
import com.norvalia.requests.ClickToCallRequest;
import com.prinefen.DrawableIds;
import com.ecommerce.modulelib.model.ProductItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.crashlytics.android.Crashlytics;

public class ProductBuy extends androidx.appcompat.app.AppCompatActivity {


    ImageView productImage;
    TextView selectedProductName, selectedProductPrice;
    EditText customerNameInput, mobileInput, emailInput, addressInput,
            shippingAddressInput, quantityInput;
    RadioButton  customerRadio, retailerRadio;
    Button buyButton;
    /**
     * Order type code sent with the request: "1" for customer, "2" for retailer. It starts as
     * customer.
     */
    String customerType ="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_buy);
        productImage = findViewById(R.id.image_view);
        selectedProductName = findViewById(R.id.sel_prod_name);
        selectedProductPrice = findViewById(R.id.sel_prod_price);
        customerNameInput = findViewById(R.id.cust_name);
        mobileInput = findViewById(R.id.cust_mob_no);
        emailInput = findViewById(R.id.cust_email);
        addressInput = findViewById(R.id.cust_address);
        shippingAddressInput = findViewById(R.id.shipping_address);
        quantityInput = findViewById(R.id.quantity);
        customerRadio = findViewById(R.id.custRadio);
        retailerRadio = findViewById(R.id.retailerRadio);
        buyButton = findViewById(R.id.btn_buy);

        // A selected product must be set before this screen starts, since it is used here without
        // a check. Picasso resizes the image to 400 by 400 pixels and shows the not-available
        // drawable both while loading and on failure.
        RequestCreator loader = Picasso.get().load(ProductItem.getSelectedProduct().getImageFile());
        loader.resize(400, 400);
        loader.placeholder(DrawableIds.imagenotavailable);
        loader.error(DrawableIds.imagenotavailable);
        loader.into(productImage);

        selectedProductName.setText(ProductItem.getSelectedProduct().getProductName());
        selectedProductPrice.setText("Rs. " + ProductItem.getSelectedProduct().getMrp());
        // Starting at 0 means the quantity check rejects the order until a positive number is
        // entered.
        quantityInput.setText("0");

        // Choosing retailer fills the contact fields from the logged-in session profile; the
        // shipping address and quantity are left as they are.
        retailerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    customerType = "2";
                    customerNameInput.setText(SessionInfo.getFirstName() + " " + SessionInfo.getLastName());
                    mobileInput.setText(SessionInfo.getMobileNo());
                    emailInput.setText(SessionInfo.getEmail());
                    addressInput.setText(SessionInfo.getAddress());
                }
            }
        });

        // Choosing customer clears the four contact fields, which removes any session data the
        // retailer option filled in.
        customerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    customerType = "1";
                    customerNameInput.setText("");
                    mobileInput.setText("");
                    emailInput.setText("");
                    addressInput.setText("");
                }
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run from top to bottom and each failure returns at once, so only the
                // first problem is reported. Worked case: a five-digit mobile number passes the
                // empty check but fails the length check, so the 10-digit message is shown and the
                // mobile field gets focus.
                View focusView = null;

                if (customerNameInput.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(ProductBuy.this, "Please Enter Name", DrawableIds.error);
                    focusView = customerNameInput;
                    focusView.requestFocus();
                    return;
                } else if (mobileInput.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(ProductBuy.this, getResources().getString(R.string.plsentermobileno), DrawableIds.error);
                    focusView = mobileInput;
                    focusView.requestFocus();
                    return;
                } else if (mobileInput.getText().toString().length() != 10) {
                    BasePage.showErrorDialog(ProductBuy.this, getResources().getString(R.string.plsenterdigitmobno), DrawableIds.error);
                    focusView = mobileInput;
                    focusView.requestFocus();
                    return;
                } else if (addressInput.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(ProductBuy.this, "Please Enter Address", DrawableIds.error);
                    focusView = addressInput;
                    focusView.requestFocus();
                    return;
                } else if (addressInput.getText().toString().length() < 10) {
                    BasePage.showErrorDialog(ProductBuy.this, "Please Enter Valid Address", DrawableIds.error);
                    focusView = addressInput;
                    focusView.requestFocus();
                    return;
                } else if (shippingAddressInput.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(ProductBuy.this, "Please Enter Shipping Address", DrawableIds.error);
                    focusView = shippingAddressInput;
                    focusView.requestFocus();
                    return;
                } else if (shippingAddressInput.getText().toString().length() < 10) {
                    BasePage.showErrorDialog(ProductBuy.this, "Please Enter Valid Shipping Address", DrawableIds.error);
                    focusView = shippingAddressInput;
                    focusView.requestFocus();
                    return;
                } else {
                    int quantity;
                    try {
                        quantity = Integer.parseInt(quantityInput.getText().toString());
                    } catch (NumberFormatException e) {
                        // An empty or non-numeric quantity counts as no quantity
                        quantity = 0;
                    }
                    // Zero and negative numbers are rejected too. The check uses the parsed
                    // number, but the request below sends the text as typed, so 07 passes as 7 and
                    // is sent as 07.
                    if (quantity <= 0) {
                        BasePage.showErrorDialog(ProductBuy.this, "Please Enter Quantity", DrawableIds.error);
                        focusView = quantityInput;
                        focusView.requestFocus();
                        return;
                    }
                }

                // Email is optional: it is checked only when something was entered, and only after
                // every check above has passed.
                if (emailInput.getText().toString().length() > 0 && !Boolean.valueOf(BasePage.isValidEmail(emailInput.getText().toString())))  {
                    BasePage.showErrorDialog(ProductBuy.this, getResources().getString(R.string.plsenteremailformat), DrawableIds.error);
                    focusView = emailInput;
                    focusView.requestFocus();
                    return;
                }

                try {
                    if (BasePage.isNetworkConnected(ProductBuy.this)) {
                        // The callback ignores its result string and reads the outcome from
                        // SessionInfo's status code and message.
                        ClickToCallRequest buyRequest = new ClickToCallRequest(ProductBuy.this, new StringCallback() {

                            @Override
                            public void onResult(String result) {
                                if (SessionInfo.getStatusCode().equals("0")) {
                                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ProductBuy.this);
                                    alertDialog.setTitle(AppConfig.getAppTitle());
                                    alertDialog.setMessage(SessionInfo.getStatusMessage());
                                    alertDialog.setIcon(DrawableIds.success);
                                    // No only closes the dialog and keeps the form open; Yes
                                    // finishes this screen.
                                    alertDialog.setNegativeButton(android.R.string.no, null);
                                    alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                    alertDialog.create().show();
                                } else {
                                    BasePage.showErrorDialog(ProductBuy.this, SessionInfo.getStatusMessage(), DrawableIds.error);
                                }
                            }
                        },
                                ProductItem.getSelectedProduct().getProductId() + "",
                                customerType,
                                customerNameInput.getText().toString(),
                                mobileInput.getText().toString(),
                                emailInput.getText().toString(),
                                addressInput.getText().toString(),
                                shippingAddressInput.getText().toString(),
                                quantityInput.getText().toString());

                        buyRequest.execute("ECOM_ProductBuy");
                    } else {

                        BasePage.showErrorDialog(ProductBuy.this, getResources().getString(R.string.checkinternet), DrawableIds.error);

                    }
                } catch (Exception ex) {
                    // The exception is printed and logged to Crashlytics, and the user sees no
                    // message.
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }

            }
        });
    }


    /**
     * Returns to EcommHomePage with FLAG_ACTIVITY_CLEAR_TOP. If that page is already in the task,
     * every activity above it, this one included, is closed. super is not called.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ProductBuy.this, EcommHomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
