/*
 * Callback for a click on a list item, given the tapped view and its position.
 */
package com.melnezo.claimRefund;

import android.view.View;

interface RecyclerViewClickListener {
    void onClick(View view,int position);
}
