/*
 * Pager adapter for promotions. instantiateItem inflates a banner page, asks the shared
 * CustomVolleyRequest loader for the entry's image, and adds the page to the pager. The page view
 * itself serves as the key, which isViewFromObject compares and destroyItem removes.
 */
package com.melnezo.promotion;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.melnezo.R;
import com.melnezo.bannerImage.CustomVolleyRequest;

import java.util.ArrayList;

/**
 * One promotion page per list entry, showing the entry's ImageUrl.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<PromotionUtils_model> promotionList;
    private LayoutInflater inflater;

    public ViewPagerAdapter(Context context, ArrayList<PromotionUtils_model> promotionList) {
        this.context = context;
        this.promotionList = promotionList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Read from the stored list each time, so changes to it appear after notifyDataSetChanged.
        return promotionList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.banner_image_slider_layout, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.banner_image);
        ImageLoader imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();
        // Shows default_photo until the bitmap arrives and the alert icon if loading fails; a URL
        // cached earlier is set without a request.
        imageLoader.get(promotionList.get(position).getImageUrl(),
                ImageLoader.getImageListener(imageView, R.drawable.default_photo, android.R.drawable.ic_dialog_alert));
        view.addView(imageLayout, 0);
        // Returning the page as its own key is what lets isViewFromObject use equals and lets
        // destroyItem cast it to View.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
