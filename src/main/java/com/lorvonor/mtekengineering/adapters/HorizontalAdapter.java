/*
 * Binds products to a RecyclerView of cards, each showing description, name, code and a picture
 * that Glide loads from a URL built from the stored images address, the activity's CAR_NAME and
 * the product's picture name. Taps on a card start other flows. The link opens the product video
 * URL, and the picture opens a zoomable dialog. The done button routes by the activity's
 * loginType. The share button reloads the picture as a bitmap, saves it through getLocalBitmapUri
 * and sends it together with the name and code.
 */
package com.lorvonor.mtekengineering.adapters;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.activities.DistributorListActivity;
import com.lorvonor.mtekengineering.activities.ProductListActivity;
import com.lorvonor.mtekengineering.activities.ShowNearbyRetailers;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.custom_views.ZoomImageView;
import com.lorvonor.mtekengineering.entity.Product;
import com.lorvonor.mtekengineering.services.SPManipulation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
    /**
     * The constructor replaces this with the caller's list, and setProductList then refills that
     * same list object in place.
     */
    List<Product> horizontalList = Collections.emptyList();
    ProductListActivity activity;
    /**
     * Source of getImagesIP, the prefix of every product picture URL.
     */
    private SPManipulation spManipulation;

    /**
     * Keeps one card's view lookups so onBindViewHolder can fill a recycled card without searching
     * its layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_info;
        TextView tv_product_name;
        TextView tv_product_code;
        TextView tv_link;
        ImageButton btn_done;
        ImageButton btn_share;
        Bitmap bitmap;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.picture);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            tv_product_code = (TextView) view.findViewById(R.id.tv_product_code);
            tv_link = (TextView) view.findViewById(R.id.tv_link);
            btn_done = (ImageButton) view.findViewById(R.id.btn_done);
            btn_share = (ImageButton)view.findViewById(R.id.btn_share);
        }


    }

    public HorizontalAdapter(List<Product> horizontalList, ProductListActivity activity, SPManipulation spManipulation) {
        this.horizontalList = horizontalList;
        this.activity = activity;
        this.spManipulation = spManipulation;
    }

    public void setProductList(List<Product> returnTypeList) {
        // Clears and refills the list given to the constructor, so the caller's list changes as
        // well; returnTypeList must be a different object, or clear would empty it before addAll.
        horizontalList.clear();
        horizontalList.addAll(returnTypeList);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_product_info, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Product product = horizontalList.get(position);
        holder.tv_info.setText(product.getProductDescription());
        holder.tv_product_name.setText(product.getProductName());
        holder.tv_product_code.setText(product.getProductCode());
        // Both branches set visibility because holders are reused: a card last bound to a product
        // with a link would otherwise keep showing it. A null URL and an empty URL both hide the
        // link.
        if (product.getProductYoutubeURL() != null && !product.getProductYoutubeURL().isEmpty()) {
            holder.tv_link.setVisibility(View.VISIBLE);
        } else {
            holder.tv_link.setVisibility(View.GONE);
        }
        // Set on every card, but a GONE view takes no clicks, so the parse only runs for cards
        // whose URL is non-empty.
        holder.tv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(product.getProductYoutubeURL())));
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.zoom_image_dialog_layout, null);
                dialogBuilder.setView(dialogView);

                ZoomImageView dialogImage = (ZoomImageView) dialogView.findViewById(R.id.goProDialogImage);
                // Copies whatever drawable the card shows at this moment, so if Glide has not
                // finished loading, the dialog shows the placeholder.
                dialogImage.setImageDrawable(holder.imageView.getDrawable());
                // The empty handler is enough because AlertDialog buttons dismiss the dialog on
                // click.
                dialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                dialogBuilder.create().show();
            }
        });

        // loginType 1 hides the done button and every other value shows it; both branches are set
        // for the same holder-reuse reason.
        if (activity.loginType == 1) {
            holder.btn_done.setVisibility(View.GONE);
        } else {
            holder.btn_done.setVisibility(View.VISIBLE);
        }

        // For example, an images address "X/", CAR_NAME "Y" and picture "p.jpg" give
        // "X/MTEK_products/Y/p.jpg"; the placeholder shows until the load finishes.
        Glide.with(activity)
                .load(spManipulation.getImagesIP() + "MTEK_products/" + activity.CAR_NAME + "/"
                        + product.getProductPic())
                .placeholder(R.drawable.car_placeholder)
                .into(holder.imageView);
        // Handle on done button clicked
        holder.btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // 0 opens ShowNearbyRetailers and 2 opens DistributorListActivity, both with the
                // id, name, code, full picture URL and description as extras. 3 hands the product
                // and picture URL to the activity's sendDistributorOrder. 1 cannot reach here
                // because its button is hidden, and any other value does nothing.
                switch (activity.loginType) {

                    case 0:
                        intent = new Intent(activity, ShowNearbyRetailers.class);
                        intent.putExtra(Constants.PRODUCT_ID, product.getProductId());
                        intent.putExtra(Constants.PRODUCT_NAME, product.getProductName());
                        intent.putExtra(Constants.PRODUCT_CODE, product.getProductCode());
                        intent.putExtra(Constants.PRODUCT_PIC, spManipulation.getImagesIP() + "MTEK_products/" + activity.CAR_NAME + "/"+product.getProductPic());
                        intent.putExtra(Constants.PRODUCT_DESCRIPTION, product.getProductDescription());
                        activity.startActivity(intent);
                        break;
                    case 3:
                        activity.sendDistributorOrder(product,spManipulation.getImagesIP() + "MTEK_products/" + activity.CAR_NAME + "/"
                                + product.getProductPic());
                        break;
                    case 2:
                        intent = new Intent(activity, DistributorListActivity.class);
                        intent.putExtra(Constants.PRODUCT_ID, product.getProductId());
                        intent.putExtra(Constants.PRODUCT_NAME, product.getProductName());
                        intent.putExtra(Constants.PRODUCT_CODE, product.getProductCode());
                        intent.putExtra(Constants.PRODUCT_PIC, spManipulation.getImagesIP() + "MTEK_products/" + activity.CAR_NAME + "/"+product.getProductPic());
                        intent.putExtra(Constants.PRODUCT_DESCRIPTION, product.getProductDescription());
                        activity.startActivity(intent);
                        break;

                }


            }
        });

        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading through the application context ties the request to the application
                // rather than the activity, and the 200 by 200 target has Glide deliver a bitmap
                // at that size before sharing.
                Glide.with(activity.getApplicationContext())
                        .load(spManipulation.getImagesIP() + "MTEK_products/" + activity.CAR_NAME + "/"
                                + product.getProductPic())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(200, 200) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                // If saving fails this is null, and the intent carries no usable
                                // stream.
                                Uri imageUri = getLocalBitmapUri(bitmap);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, product.getProductName() + " " + product.getProductCode());
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent.setType("image/jpeg");
                                // Lets the receiving app read the attached image URI.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // If no app can take the share, a toast is shown instead of the
                                // exception escaping.
                                try {

                                    activity.startActivity(shareIntent);
                                } catch (android.content.ActivityNotFoundException ex) {
                                    Toast.makeText(activity, "No application to share.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    /**
     * Writes the bitmap to the activity's app-specific Pictures folder with a millisecond
     * timestamp in the name, so each share creates a new file instead of overwriting an old one.
     * Returns a file URI, or null if writing throws IOException.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            // Closed before the URI is built so the file is complete when it is shared.
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

}
