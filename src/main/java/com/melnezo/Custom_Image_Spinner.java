/*
 * Adapter that fills a spinner with operators, one row per OperatorCodeModel showing its name and
 * image. Rows are reused when Android passes one back, and each call sets both the text and the
 * image, so a reused row never keeps the previous operator's picture. An empty image URL shows the
 * bundled default logo; any other URL goes to BaseActivity.loadImageStatic with the row's progress
 * bar.
 */
package com.melnezo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnezo.util.BaseActivity;
import com.melnezo.utility.OperatorCodeModel;

import java.util.List;

public class Custom_Image_Spinner extends BaseAdapter {

	private Context mContext;
	private List<OperatorCodeModel> operatorList;

	public Custom_Image_Spinner(Context context, List<OperatorCodeModel> operatorhList) {

		this.mContext = context;
		this.operatorList = operatorhList;
	}

	@Override
	public int getCount() {
		return operatorList.size();
	}

	@Override
	public Object getItem(int position) {
		return operatorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when there is no recycled row to reuse.
		if (convertView == null) {

			LayoutInflater inflter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflter.inflate(R.layout.custom_image_spinner, null);
		}

		TextView textview = (TextView) convertView.findViewById(R.id.custom_spinner_item);
		textview.setText(operatorList.get(position).getOperatorName());
		String image_url;
		ProgressBar progressBar=(ProgressBar) convertView.findViewById(R.id.progressBar_spinner);
		image_url = operatorList.get(position).getImage_url();

		// Empty URL: show the default logo and hide the spinner, since nothing will load.
		if(image_url.equalsIgnoreCase("")) {
			ImageView imageView = (ImageView) convertView.findViewById(R.id.id_image_Url);
			imageView.setImageResource(R.drawable.logo_default);
			progressBar.setVisibility(View.GONE);
		}else{
			ImageView imageView = (ImageView) convertView.findViewById(R.id.id_image_Url);
			// Passes the row's progress bar to the shared loader along with the target image view.
			BaseActivity.loadImageStatic(mContext, image_url, imageView, progressBar);
		}	
		return convertView;
	}

}
