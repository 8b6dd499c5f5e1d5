/*
 * Binds a list of ProductItems to rows showing name, MRP, discount, shipping charge and a hidden
 * description. Each row's buttons record the product through ProductItem.setSelectedProduct and
 * then open ProductBuy or a detail dialog built by showProductDialog. A thumbnail is loaded with
 * Picasso when a file already exists under the pictures folder. Otherwise a SOAP POST is queued
 * through Volley, and a successful response passes the image token and name to loadImage, which
 * saves and displays the file. Several instance fields (holder, path, imageToken, fileName,
 * fileExtension and the parsed response) are shared across all rows and are rewritten on each bind
 * or response.
 */
package com.ecommerce.modulelib.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.crashlytics.android.Crashlytics;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.AppGlobals;
import com.norvalia.RequestBuilder;
import com.norvalia.common.AppConfig;
import com.norvalia.model.SessionInfo;
import com.prinefen.DrawableIds;
import com.ecommerce.modulelib.R;
import com.ecommerce.modulelib.ProductBuy;
import com.ecommerce.modulelib.model.ProductItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListAdapter extends ArrayAdapter<ProductItem>  {
	Context context;
	ArrayList<ProductItem> items = null;
	int layoutResID;
	String logTag = "461";
	
	/**
	 * A single field, overwritten by every getView call; the response callbacks therefore work on
	 * their own captured copy rather than reading this later.
	 */
	ProductViewHolder holder = null;
	/**
	 * Written by the image response handler just before loadImage reads them, so they carry only
	 * the most recent response's values.
	 */
	String imageToken, fileName, fileExtension;
	BasePage basePage;
	File imgfile;
	/**
	 * Recomputed before each use in getView and showProductDialog.
	 */
	File path;
	
	String playstr, servicemethod;

	public ProductListAdapter(Context context, int layoutResourceId, ArrayList<ProductItem> data1)  {
	        super(context, layoutResourceId, data1);
	        layoutResID = layoutResourceId;
	        this.context = context;
	        this.items = data1;
	        // basePage supplies the storage check, the SOAP envelope and the saving of downloaded
	        // bitmaps.
	        basePage = new BasePage();
	    }

	/**
	 * Shows a cancelable, untitled dialog using the row_products layout, with the name visible and
	 * the view-more button hidden. It does not set the selected product itself; the view-more
	 * listener calls ProductItem.setSelectedProduct first, so the buy button here acts on that
	 * selection.
	 */
	public void showProductDialog(String thumbFileName, String description, String productName, String mrp, String shippingCharge, String discount) {
		Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.row_products);
		dialog.setCancelable(true);
		
		ImageView productImage = dialog.findViewById(R.id.product_img);
		Button buyButton = dialog.findViewById(R.id.btnbynow);
		TextView txtname = dialog.findViewById(R.id.product_name);
				txtname.setVisibility(View.VISIBLE);
		Button viewmore = dialog.findViewById(R.id.btnviewmore);
				viewmore.setVisibility(View.GONE);
		TextView txtprice = dialog.findViewById(R.id.product_price);		
		TextView txtdiscount = dialog.findViewById(R.id.product_discount);
		TextView txtshipcharge = dialog.findViewById(R.id.product_charge);  
		TextView descrp = dialog.findViewById(R.id.description);

			buyButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					Intent i = new Intent(context, ProductBuy.class);					
					context.startActivity(i);
					// The dialog is dismissed before the hosting Activity is finished; the finish
					// requires context to be an Activity.
					dialog.dismiss();
					((Activity) context).finish();
				}
			});
			
			txtname.setText(productName);
			txtprice.setText(mrp);
			txtdiscount.setText(discount);
			txtshipcharge.setText(shippingCharge);
			descrp.setText(description);
			
	      	 // The image is looked up in the public Pictures directory when external storage is
	      	 // available, otherwise in the data directory, under AppConfig's folder name. No
	      	 // network request is made here: a missing file leaves whatever image the layout sets.
	      	 if(basePage.isExternalStorageAvailable()) {
	              path = Environment.getExternalStoragePublicDirectory(
	                      Environment.DIRECTORY_PICTURES);
	          } else {
	              path = Environment.getDataDirectory();
	          }
	         imgfile = new File(path.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + thumbFileName);
	         if (imgfile.exists())             
		      {
		        	  RequestCreator rs = Picasso.get().load(imgfile);
		          	rs.resize(150, 150);
		          	rs.placeholder(DrawableIds.imagenotavailable);
		          	rs.error(DrawableIds.imagenotavailable);
		          	rs.into(productImage);
		      }
		      
	      dialog.show();
	}
	  @Override
	    public ProductItem getItem(int position) {
	        return items.get(position);
	    }
	  
	  @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        

	        if (row == null) {
	            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	            row = inflater.inflate(layoutResID, parent, false);
	            holder = new ProductViewHolder();
	            holder.image = row.findViewById(R.id.product_img);
	            
	            holder.nameView = row.findViewById(R.id.product_name);
	            holder.priceView = row.findViewById(R.id.product_price);
	            holder.discountView = row.findViewById(R.id.product_discount);
	            holder.chargeView = row.findViewById(R.id.product_charge);
	            holder.descriptionView = row.findViewById(R.id.description);
	             
	            holder.viewMoreButton = row.findViewById(R.id.btnviewmore); 
	            // List rows hide the description; only the dialog shows it.
	            holder.descriptionView.setVisibility(View.GONE);
	            holder.buyNowButton = row.findViewById(R.id.btnbynow);
	            holder.price2View = row.findViewById(R.id.product_price2);
	            
	            row.setTag(holder);
	        } else {
	            holder = (ProductViewHolder) row.getTag();
	        }

	        final ProductItem item = items.get(position);
	        holder.nameView.setText(item.getProductName());
	        holder.priceView.setText(item.getMrp());
	        holder.discountView.setText(item.getDiscount());
	        holder.chargeView.setText(item.getShippingCharge());
	        holder.descriptionView.setText(item.getDescription());
	        holder.price2View.setText(item.getMrp());
	        
	        // Listeners are set on every bind, replacing those of a recycled row so each acts on
	        // the current position.
	        holder.viewMoreButton.setOnClickListener(new View.OnClickListener() {

	            public void onClick(View v) {
	            	ProductItem.setSelectedProduct(items.get(position));
	            	showProductDialog(item.getThumbFileName(), item.getDescription(),item.getProductName(),item.getMrp(),item.getShippingCharge(),item.getDiscount() );        	 
	            }
	        });
	        
	        // Buy-now and image taps behave the same: record the product, start ProductBuy, then
	        // finish the Activity.
	        holder.buyNowButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	ProductItem.setSelectedProduct(items.get(position));
	            	Intent i = new Intent(context, ProductBuy.class);
	            	context.startActivity(i);
	            	((Activity) context).finish();
	            }
	        });

	        holder.image.setOnClickListener(new View.OnClickListener() {

	            public void onClick(View v) {
	            	ProductItem.setSelectedProduct(items.get(position));
	            	Intent i = new Intent(context, ProductBuy.class);
	            	context.startActivity(i);
	            	
	            	((Activity) context).finish();            	
	            	
	            }
	        });
	        
            if(basePage.isExternalStorageAvailable()) {
                path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);
            } else {
                path = Environment.getDataDirectory();
            }
            // Same path rule as in the dialog; an existing file is also stored on the item through
            // setImageFile.
            File file = new File(path.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + item.getThumbFileName());
            if (file.exists())             
	        {
	        	item.setImageFile(file);
	        	RequestCreator rs = Picasso.get().load(file);
	  			  rs.resize(150, 150);
	  			  rs.placeholder(DrawableIds.imagenotavailable);
	  			  rs.error(DrawableIds.imagenotavailable);
	  			  rs.into(holder.image);
	        }
	        else
	        {
	            // Image is not stored locally yet: request it from the service
	            holder.image.setImageResource(DrawableIds.imagenotavailable);
	            servicemethod = "ECOM_GetProductImage";
	            // The request string is built from the "ECGPI" code and this row's product id,
	            // then wrapped in an envelope naming the ECOM_GetProductImage method.
	            playstr = RequestBuilder.buildRequest("ECGPI", items.get(position).getProductId(), 1);
	            Request<String> strReq = null;
	            final String rowBody = basePage.buildSoapEnvelope(playstr, servicemethod);
	            // The callbacks run later, after other getView calls may have reassigned the
	            // holder field, so they must use this fixed copy.
	            final ProductViewHolder rowHolder = holder;

	            try {
	                String URL = AppConfig.getBaseUrl() + "service.asmx";
	                strReq = new StringRequest(Request.Method.POST,
	                        URL, new Response.Listener<String>() {

	                    @Override
	                    public void onResponse(String response) {
	                        Log.d(logTag, response);

	                        responseBody = response;
	                        // A null or empty response changes nothing, and the placeholder set
	                        // above stays.
	                        if ((response != null) && (!response.isEmpty())) {
	                            try {
	                                // Keeps the text from the first "{" to the last "}" inclusive,
	                                // so for "<x>{"MRRESP":{...}}</x>" only the outer JSON object
	                                // remains. With no brace, indexOf gives -1 and substring
	                                // throws, which ends in the generic catch below.
	                                rootResponse = new JSONObject(responseBody.substring(responseBody.indexOf("{"), responseBody.lastIndexOf("}") + 1));
	                                Log.d("jsonObject  group2", "" + rootResponse);

	                                jsonmain = rootResponse.getJSONObject("MRRESP");

	                                String errorCode = jsonmain.getString("STCODE");

	                                // The status code is stored in SessionInfo whether or not it
	                                // signals success.
	                                SessionInfo.setStatusCode(errorCode);
	                                // Only STCODE "0" leads to an image; any other code stores
	                                // STMSG as the status message and shows the placeholder.
	                                if (errorCode.equals("0")) {
	                                    JSONObject tokenObj = jsonmain.getJSONObject("STMSG");
	                                    fileName = tokenObj.getString("TFN");
	                                    // The extension starts at the first dot: "shoe.png" gives
	                                    // ".png", but "a.b.jpg" gives ".b.jpg". A name with no dot
	                                    // makes substring(-1) throw.
	                                    fileExtension = fileName.substring(fileName.indexOf("."));
	                                    Toast.makeText(context, fileExtension, Toast.LENGTH_LONG).show();
	                                    imageToken = tokenObj.getString("TI");
	                                    // The fields must be set first because loadImage reads
	                                    // them; its result, null on failure, becomes the item's
	                                    // image file.
	                                    item.setImageFile(loadImage(rowHolder));
	                                } else {
	                                    String errorMsg = jsonmain.getString("STMSG");
	                                    SessionInfo.setStatusMessage(errorMsg);
	                                    // The two-argument getDrawable with a Theme exists from
	                                    // API 21; older versions use the one-argument form.
	                                    if (Build.VERSION.SDK_INT >= 21) {
	                                     rowHolder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
	                                    } else {
	                                    rowHolder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
	                                     } 
	                                }

	                            } catch (JSONException je) {
	                                je.printStackTrace();
	                                Crashlytics.logException(je);
	                                if (Build.VERSION.SDK_INT >= 21) {
	                                    rowHolder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
	                                }
	                                else
	                                {
	                                    rowHolder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
	                                }
	                            } catch (Exception e) {
	                                Crashlytics.logException(e);
	                                e.printStackTrace();
	                                if (Build.VERSION.SDK_INT >= 21) {
	                                    rowHolder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
	                                }
	                                else
	                                {
	                                    rowHolder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
	                                }
	                            }
	                        }
	                    }

	                }, new Response.ErrorListener() {

	                    @Override
	                    public void onErrorResponse(VolleyError error) {
	                        // Network or server errors, including exhausted retries, end with the
	                        // placeholder.
	                        VolleyLog.d(logTag, "Error: " + error.getMessage());
	                        Crashlytics.logException(error);
	                        if (Build.VERSION.SDK_INT >= 21) {
	                            rowHolder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
	                        }
	                        else
	                        {
	                            rowHolder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
	                        }
	                       
	                    }
	                }) {

	                    @Override
	                    public byte[] getBody() {
	                        // The SOAP envelope is sent as the raw POST body in place of form
	                        // parameters, with the content type declared below.
	                        return rowBody.getBytes();
	                    }

	                    @Override
	                    public String getBodyContentType() {
	                        return "application/soap+xml";
	                    }

	                };

	                // One retry with backoff multiplier 1.0 and BasePage's timeout, so the request
	                // is sent at most twice.
	                strReq.setRetryPolicy(new DefaultRetryPolicy(BasePage.timeoutMs, 1,
	                        1.0F));
	                // Queued on the shared Volley queue from AppController; Volley delivers the
	                // callbacks above on the main thread.
	                AppController.getInstance().addToRequestQueue(strReq);

	            } catch (Exception e) {
	                e.printStackTrace();
	                // This catch covers only building and queueing the request, so it uses the
	                // holder field, which is still current at this point.
	                Crashlytics.logException(e);

	                if (Build.VERSION.SDK_INT >= 21) {
	                    holder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
	                } else {
	                    holder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
	                }
	            }

		        
	        }

	        return row;
	    }	     
	    /**
	     * Filled once per inflated row in getView and kept as that row's tag.
	     */
	    public static class ProductViewHolder {
	        ImageView image;
	        TextView nameView;
	        TextView priceView;
	        TextView discountView;
	        TextView chargeView;
	        TextView descriptionView;
	        TextView price2View;

	        Button viewMoreButton, buyNowButton;

	    }
	    
	    /**
	     * Passes imageToken, fileName and fileExtension to saveBitmapFile and loads the returned
	     * file into the given holder's image. If anything throws, it shows the placeholder and
	     * returns null.
	     */
	    private File loadImage(ProductViewHolder holder) {
	        File file = null;
	        try {

	            file = basePage.saveBitmapFile(imageToken, fileName, fileExtension);
	            RequestCreator rs = Picasso.get().load(file);
	            rs.resize(150, 150);
	            rs.placeholder(DrawableIds.imagenotavailable);
	            rs.error(DrawableIds.imagenotavailable);
	            rs.into(holder.image);

	        } catch (Exception e) {

	            e.printStackTrace();
	            Crashlytics.logException(e);
	            if (Build.VERSION.SDK_INT >= 21) {
	                holder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable, null));
	            } else {
	                holder.image.setImageDrawable(context.getResources().getDrawable(DrawableIds.imagenotavailable));
	            }
	        }
	        // Returns null whenever saving or the Picasso setup throws, and onResponse stores that
	        // null on the item unchanged.
	        return file;
	    }

		String soapBody;    
   	 /**
   	  * Written by each image response before parsing, so they hold only the latest response's
   	  * data.
   	  */
   	 String responseBody;
   	 JSONObject rootResponse,  jsonmain;

  
}
