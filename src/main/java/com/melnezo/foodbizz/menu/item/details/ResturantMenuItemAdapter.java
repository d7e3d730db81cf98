/*
 * Binds MenuItemsDetails rows into a ListView and turns row taps into cart entries. getView reuses
 * row views through ViewHolder and fills in the name, description, struck-through old price,
 * discount and two copies of the image. It then sets a click handler that looks up the item's id
 * by its displayed name in the map passed in by the activity. When no cart entry has that id, a
 * tap increments Menu_items.totalItem, passes the image copy to the registered
 * ProductItemActionListener, and appends a Cart to Menu_items.al.
 */
package com.melnezo.foodbizz.menu.item.details;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.R;
import com.melnezo.foodbizz.Cart;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ResturantMenuItemAdapter extends BaseAdapter {

    private Context mcontext;

    private HashMap<String, String> itemAndIDMap = new HashMap<String, String>();
    private ArrayList<MenuItemsDetails> menuItemDetails;
    private int brandid;
    private ProductItemActionListener actionListener;
    /**
     * Position of the previously bound row; it starts at -1 before any row is shown.
     */
    private int lastPosition = -1;

    public ResturantMenuItemAdapter(Context context, ArrayList<MenuItemsDetails> menuItemsDetails, HashMap<String, String> itemAndIDMap, int brandid) {

        this.mcontext = context;
        this.menuItemDetails = menuItemsDetails;

        this.itemAndIDMap = itemAndIDMap;

        this.brandid = brandid;
    }

    @Override
    public int getCount() {
        return menuItemDetails.size();
    }

    @Override
    public Object getItem(int i) {
        return menuItemDetails.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        final ViewHolder holder;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is attached as the tag.
        if (convertView == null) {
            // Inflate the list item layout
            LayoutInflater inflator = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.foodbizz_menu_list, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Get the holder from the view
            holder = (ViewHolder) convertView.getTag();
        }

        // Receives the previous position before it is overwritten; for example, scrolling from row
        // 4 to row 5 passes 5 and 4.
        BaseActivity.viewAnimationAddList(mcontext, convertView, i, lastPosition);
        lastPosition = i;

        final String image1 = menuItemDetails.get(i).image;

        holder.name.setText(menuItemDetails.get(i).itemName);
        holder.description.setText(menuItemDetails.get(i).Description);

        // Strikes through the old price using the description view's paint flags plus the
        // strike-through flag. This text is also the price stored in the cart.
        holder.oldPrice.setPaintFlags(holder.description.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPrice.setText(menuItemDetails.get(i).OldPrice);

        holder.discount.setText(menuItemDetails.get(i).discountPrice);

        // An empty image string loads the bundled placeholder drawable through its
        // android.resource URI instead. Both image views get the same picture, and the copy is the
        // one handed to the tap listener.
        if (!menuItemDetails.get(i).image.equalsIgnoreCase("")) {
            BaseActivity.loadImageStatic(mcontext, image1, holder.imageView, holder.progressBar);
            BaseActivity.loadImageStatic(mcontext, image1, holder.imageViewCopy, holder.progressBar);
        } else {
            Uri resourceUri = Uri.parse("android.resource://com.melnezo/" + R.drawable.no_image_avilable);
            BaseActivity.loadImageStatic(mcontext, resourceUri.toString(), holder.imageView, holder.progressBar);
            BaseActivity.loadImageStatic(mcontext, resourceUri.toString(), holder.imageViewCopy, holder.progressBar);
        }

        // Set again on every bind, so a recycled row's handler reads the holder's current texts
        // for this position.
        holder.rl_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String selected_str = holder.name.getText().toString();

                String selected_price = holder.oldPrice.getText().toString();

                boolean flag = true;

                // Any cart entry with a matching id shows a toast and blocks the add. The id comes
                // from the displayed name through itemAndIDMap.
                for (int j = 0; j < Menu_items.al.size(); j++) {
                    Cart cart = Menu_items.al.get(j);
                    Log.d("selected_str1", selected_str);
                    Log.d("selected", itemAndIDMap.get(selected_str));
                    if (itemAndIDMap.get(selected_str).equals(cart.itemID)) {
                        flag = false;
                        Toast.makeText(mcontext, "Already added to cart", Toast.LENGTH_SHORT).show();
                    }
                }

                if (flag) {
                    // Incremented before the listener is called, so the activity's animation-end
                    // callback already sees the new count.
                    Menu_items.totalItem++;

                    //call on TapListener
                    if (null != actionListener) {
                        //Pass the ImageView Reference to the Listener so that we
                        //can use this image for Animation
                        actionListener.onItemTap(holder.imageViewCopy);
                    }
                    Log.d("selected", itemAndIDMap.get(selected_str));
                    // The arguments are the name, the old price text, the brand id, 1, the
                    // looked-up id and the discount text.
                    Cart cart = new Cart(selected_str, selected_price, brandid, 1, itemAndIDMap.get(selected_str), holder.discount.getText().toString());
                    Menu_items.al.add(cart);
                }
            }

        });

        return convertView;

    }

    public void setActionListener(ProductItemActionListener listener) {
        actionListener = listener;
    }

    /**
     * Called with the row's image copy when a tap adds a new item.
     */
    public interface ProductItemActionListener {
        public void onItemTap(ImageView image);
    }

    /**
     * Caches a row's child views so that recycled rows skip the lookups. The name, description and
     * old price come from textView9, textView10 and textView11.
     */
    class ViewHolder {
        protected ImageView imageView;
        protected TextView name;
        protected TextView description;
        protected TextView oldPrice;
        protected TextView discount;
        protected ProgressBar progressBar;
        protected ImageView imageViewCopy;
        protected RelativeLayout rl_list;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.details_image);
            imageViewCopy = (ImageView) view.findViewById(R.id.details_image_copy);
            rl_list = (RelativeLayout) view.findViewById(R.id.rl_list);
            name = (TextView) view.findViewById(R.id.textView9);
            description = (TextView) view.findViewById(R.id.textView10);
            oldPrice = (TextView) view.findViewById(R.id.textView11);
            discount = (TextView) view.findViewById(R.id.discount);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_menu_item_image);
        }
    }
}
