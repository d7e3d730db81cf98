/*
 * Feeds a ViewPager one page per BannerUtils_model, each inflated from the banner layout with its
 * image fetched through the shared Volley ImageLoader from CustomVolleyRequest. The pager adds
 * pages through instantiateItem, matches them back by identity in isViewFromObject and removes
 * them in destroyItem. No page state is saved or restored.
 */
package com.melnezo.bannerImage;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.toolbox.ImageLoader;
import com.melnezo.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<BannerUtils_model> imageModelArrayList;
    private ImageLoader imageLoader;


    private LayoutInflater inflater;

    // constructor
    public ViewPagerAdapter(Context context, ArrayList<BannerUtils_model> imageModelArrayList) {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.banner_image_slider_layout, view, false);

        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.banner_image);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar_promotion);
        // The address loaded is the model's Description, not its ImageUrl.
        String imageUrl = imageModelArrayList.get(position).getDescription();
        imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();


        // The default photo is shown until the image arrives, and the alert icon replaces it if
        // the request fails.
        imageLoader.get(imageUrl, ImageLoader.getImageListener(imageView, R.drawable.default_photo, android.R.drawable.ic_dialog_alert));

        // The page is added to the container and returned as the key that destroyItem later
        // removes.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
