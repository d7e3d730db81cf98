/*
 * A RecyclerView adapter that draws each saved beneficiary as a logo and a bank name. The last
 * position is treated as the add-new cell whatever its data: it gets a stock add icon and opens
 * CCLoanNewPayment. Other positions open CCLoanPayment. Every tap forwards the sender id, type and
 * JSON object given to the constructor, not fields of the tapped item.
 */
package com.melnezo.utility.CreditLoan;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Grid cells of the saved card/loan beneficiaries. The last cell ("New") opens CCLoanNewPayment;
 * the others open CCLoanPayment for that beneficiary.
 */
public class CCLoanBeneBankListAdapter extends RecyclerView.Adapter<CCLoanBeneBankListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<FindCCLoanSenderModel> list;
    private String SenderId, ccloanType;
    /**
     * Sent as its toString() in each tap's "Object" extra, so it must be non-null by the time a
     * cell is tapped.
     */
    private JSONObject jsonObject;

    public CCLoanBeneBankListAdapter(Context context, ArrayList<FindCCLoanSenderModel> list, String SenderId, String ccloanType,
                                     String RecipientId, JSONObject jsonObject, String NEFT) {
        this.context = context;
        this.list = list;
        this.SenderId = SenderId;
        this.ccloanType = ccloanType;
        this.jsonObject = jsonObject;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.ccloan_bene_bank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final FindCCLoanSenderModel model = list.get(position);
        // Computed at each bind from the current list size, so adding items moves the add-new cell
        // to the new last position.
        final boolean isNew = position == list.size() - 1;
        holder.tv_bank_name.setText(model.getBankName());
        // The spinner is hidden first; in the remote-logo case it is passed to loadImageStatic
        // together with the image view.
        holder.pb_bank_logo.setVisibility(View.GONE);
        if (isNew) {
            holder.iv_bank_logo.setImageResource(android.R.drawable.ic_input_add);
        } else if (TextUtils.isEmpty(model.getBankLOgo())) {
            holder.iv_bank_logo.setImageResource(R.drawable.logo_default);
        } else {
            BaseActivity.loadImageStatic(context, model.getBankLOgo(), holder.iv_bank_logo, holder.pb_bank_logo);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNew is final and captured here, so the listener uses the value from this bind.
                Intent intent = new Intent(context, isNew ? CCLoanNewPayment.class : CCLoanPayment.class);
                intent.putExtra("SenderId", SenderId);
                intent.putExtra("Object", jsonObject.toString());
                intent.putExtra("CCLoanType", ccloanType);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bank_logo;
        ProgressBar pb_bank_logo;
        TextView tv_bank_name;

        MyViewHolder(View v) {
            super(v);
            iv_bank_logo = (ImageView) v.findViewById(R.id.iv_bank_logo);
            pb_bank_logo = (ProgressBar) v.findViewById(R.id.pb_bank_logo);
            tv_bank_name = (TextView) v.findViewById(R.id.tv_bank_name);
        }
    }
}
