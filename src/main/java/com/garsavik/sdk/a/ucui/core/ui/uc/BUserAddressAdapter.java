/*
 * RecyclerView adapter for the user's saved addresses. Each row shows consignee, phone and a
 * combined address line, plus a default-address marker. Default, delete and edit taps are passed,
 * with the row's bean, to an OnclickListener supplied by the caller. getItemCount treats a null
 * list as empty.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserAddressBean;

import java.util.List;

public class BUserAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BUserAddressBean> list;
    /**
     * Must not be null. All three click handlers call it without a check.
     */
    private OnclickListener onclickListener;

    public BUserAddressAdapter(List<BUserAddressBean> list, OnclickListener onclickListener) {
        this.list = list;
        this.onclickListener = onclickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AddressHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.buser_item_address, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from onCreateViewHolder, which only creates AddressHolder, so this
        // cast always succeeds.
        AddressHolder holder = (AddressHolder) viewHolder;
        final BUserAddressBean bean = list.get(i);
        holder.nameText.setText(bean.getConsignee());
        holder.phoneText.setText(bean.getPhone());
        // The parts are joined without separators. Province "P", city "C", district "D" and
        // address "12 Road" give "PCD12 Road". A null part appears as the text "null".
        holder.addressText.setText(bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getAddress());

        // Listeners are attached again on every bind because holders are recycled; each closure
        // captures the bean for the current position.
        holder.defaultLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.clickDefault(bean);
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.clickDelete(bean);
            }
        });
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.clickEdit(bean);
            }
        });

        // Only enableDefault == 1 marks the default address; any other value shows the "set as
        // default" state. setClickable(false) must come after setOnClickListener, which makes the
        // view clickable again.
        if (bean.getEnableDefault() == 1) {
            holder.defaultText.setVisibility(View.VISIBLE);
            holder.defaultImage.setImageResource(R.mipmap.buser_icon_address_default);
            holder.defaultShow.setText("默认地址");
            holder.defaultLin.setClickable(false);
        } else {
            holder.defaultText.setVisibility(View.GONE);
            holder.defaultImage.setImageResource(R.mipmap.buser_icon_address_normal);
            holder.defaultShow.setText("设为默认地址");
            holder.defaultLin.setClickable(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public interface OnclickListener {
        void clickDefault(BUserAddressBean bean);

        void clickDelete(BUserAddressBean bean);

        void clickEdit(BUserAddressBean bean);
    }

    /**
     * Looks up each row's child views once when the holder is created, so binding only sets values
     * on them.
     */
    private class AddressHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView phoneText;
        TextView defaultText;
        TextView addressText;
        ImageView defaultImage;
        TextView editText;
        TextView deleteText;
        TextView defaultShow;
        LinearLayout defaultLin;

        public AddressHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.address_name_text);
            phoneText = itemView.findViewById(R.id.address_phone_text);
            defaultText = itemView.findViewById(R.id.address_default_text);
            addressText = itemView.findViewById(R.id.address_address_text);
            defaultImage = itemView.findViewById(R.id.address_default_image);
            editText = itemView.findViewById(R.id.address_edit_text);
            deleteText = itemView.findViewById(R.id.address_delete_text);
            defaultShow = itemView.findViewById(R.id.address_default_show);
            defaultLin = itemView.findViewById(R.id.address_default_lin);
        }
    }
}
