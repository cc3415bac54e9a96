/*
 * Shows one horizontally scrolling row of products for a car and a product type. newInstance
 * stores the type in the arguments, and onCreate reads it back from there, so the type survives
 * recreation. onCreateView builds the row with an empty adapter and starts GetProductList. That
 * task fetches the list in the background and, on the main thread, either fills the adapter or
 * hides the row and shows a message.
 */
package com.lorvonor.mtekengineering.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.activities.ProductListActivity;
import com.lorvonor.mtekengineering.adapters.HorizontalAdapter;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.custom_views.SnappyRecyclerView;
import com.lorvonor.mtekengineering.entity.ProductList;
import com.lorvonor.mtekengineering.services.SPManipulation;

import java.util.ArrayList;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ProductsGridFragment extends Fragment
{
    private ProgressDialog progressDialog;
    private HorizontalAdapter horizontalAdapter;

    /**
     * Product type used as the last path segment of the request URL.
     */
    private String type;
    private SPManipulation spManipulation;
    private SnappyRecyclerView horizontal_recycler_view;
    private TextView tv_msg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        spManipulation = SPManipulation.getInstance(getActivity());
        // The arguments come back when the system recreates the fragment.
        type = getArguments().getString("type");
    }

    /**
     * Must be called before the fragment is added: onCreate calls getString on getArguments(),
     * which throws if no arguments were set.
     */
    public void newInstance(String type)
    {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_products, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        horizontal_recycler_view = (SnappyRecyclerView) view.findViewById(R.id.horizontal_recycler_view);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        // Horizontal and not reversed, so products scroll left to right.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        // The adapter starts empty so the row can be shown at once. The cast means the host must
        // be a ProductListActivity, or a ClassCastException is thrown.
        horizontalAdapter = new HorizontalAdapter(new ArrayList<>(), (ProductListActivity) getActivity(), spManipulation);
        horizontal_recycler_view.setAdapter(horizontalAdapter);
        // A fresh request runs every time the view is created, including after returning from the
        // back stack.
        new GetProductList().execute();
        return view;
    }

    /**
     * Inner, non-static class, so it reads the fragment's type, preferences and views directly.
     */
    class GetProductList extends AsyncTask<Void, Void, ProductList>
    {
        @Override
        protected ProductList doInBackground(Void... voids)
        {
            ProductList productList = null;
            try
            {
                // The base comes from preferences and the car id from the activity intent,
                // defaulting to 0. With base B, car id 5 and type A, the request goes to B +
                // products/getListOfProduct/5/A.
                String url = spManipulation.getCustomIP() + "products/getListOfProduct/" + getActivity().getIntent().getIntExtra(Constants.CAR_ID, 0) + "/" +  type;
                System.out.println(url);
                RestTemplate restTemplate = new RestTemplate();
                // Adds a Jackson converter so the JSON response body can be mapped onto
                // ProductList.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                productList = restTemplate.getForObject(url, ProductList.class);
            }
            catch (Exception e)
            {
                // Any failure, including a network or parse error, leaves productList null, which
                // onPostExecute treats like an empty result.
                e.printStackTrace();
            }
            return productList;
        }

        @Override
        protected void onPostExecute(ProductList productList)
        {
            super.onPostExecute(productList);
            // A null result, a null list and an empty list all take the message branch, so the row
            // only shows when at least one product arrived.
            if (productList != null && productList.getReturnTypeList() != null && productList.getReturnTypeList().size() > 0)
            {
                horizontalAdapter.setProductList(productList.getReturnTypeList());
                horizontal_recycler_view.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.GONE);
            }
            else
            {
                horizontal_recycler_view.setVisibility(View.GONE);
                tv_msg.setText("No product found !");
                tv_msg.setVisibility(View.VISIBLE);
            }
        }
    }
}
